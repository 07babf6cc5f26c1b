package com.norsavia.util.statusbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Implements a View to represent the status bar.<br/>
 *
 */
public class StatusBarView extends View {

    public StatusBarView(Context context) {
        super(context);
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
