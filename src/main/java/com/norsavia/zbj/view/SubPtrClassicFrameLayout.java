/*
 * Extends the library's pull-to-refresh layout and turns on disableWhenHorizontalMove in each
 * constructor, so views built in code and views inflated from XML behave alike.
 */
package com.norsavia.zbj.view;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * 下拉刷新布局：横向滑动（轮播图）时不触发下拉
 */
public class SubPtrClassicFrameLayout extends PtrClassicFrameLayout {

    public SubPtrClassicFrameLayout(Context context) {
        super(context);
        disableWhenHorizontalMove(true);
    }

    public SubPtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableWhenHorizontalMove(true);
    }

    public SubPtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        disableWhenHorizontalMove(true);
    }
}
