/*
 * Concrete base on top of BaseActivityHX that opens activities by class and provides two toast
 * helpers, one usable from any thread.
 */
package com.norsavia.zbj.base;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Activity基类
 */

public class MBaseActivity extends BaseActivityHX {
    @Override
    protected void setClass(Context packageContext, Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(packageContext, cls);
        startActivity(intent);
    }

    @Override
    public void showToast(final String string) {
        // Posting to the UI thread lets showToast be called from background threads, using the
        // application context; DisplayToast below shows directly and needs the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void DisplayToast(String str) {
        Toast.makeText(MBaseActivity.this, str, Toast.LENGTH_SHORT).show();
    }
}
