/*
 * Shows short or long toast messages from any context; each helper builds and shows the toast in
 * one call and keeps no state between calls.
 */
package com.norsavia.zbj.dialog;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastUtil {

    public static void showMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** duration: 1 长提示，其他短提示 */
    public static void showMessage1(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
