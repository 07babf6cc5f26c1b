/*
 * Sets the status bar color with statusBarAlpha as the amount of fading: 0 keeps the color opaque
 * and 255 makes it fully transparent.
 */
package com.norsavia.util;

import android.app.Activity;
import android.graphics.Color;

/**
 * 状态栏颜色
 */
public class StatusBarUtil {

    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        // Out-of-range input is clamped first, e.g. 300 becomes 255 and -5 becomes 0.
        int alpha = Math.max(0, Math.min(255, statusBarAlpha));
        activity.getWindow().setStatusBarColor(Color.argb(255 - alpha, Color.red(color), Color.green(color), Color.blue(color)));
    }
}
