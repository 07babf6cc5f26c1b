package com.norsavia.zbj.base;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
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
    public void showToast(String string) {
        Looper.prepare();
        Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT).show();
        Looper.loop();
    }

    @Override
    public void DisplayToast(String str) {
        Toast.makeText(MBaseActivity.this, str, Toast.LENGTH_SHORT).show();
    }
}
