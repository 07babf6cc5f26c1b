/*
 * Base activity that registers itself with MyActivityManager in onCreate and removes itself in
 * onDestroy, so the manager's stack tracks the live screens. It also has helpers to start screens,
 * show toasts and show a loading dialog.
 */
package com.norsavia.zbj.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.norsavia.util.Util;

/**
 * 大多数页面的基类Activity
 */
public class BaseActivityHX extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyActivityManager.removeActivity(this);
    }

    /**
     * Starts the given activity class from this activity.
     */
    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    protected void setClass(Context packageContext, Class<?> cls) {
        startActivity(new Intent(packageContext, cls));
    }

    /**
     * Uses the application context, so the toast does not hold on to this activity; DisplayToast
     * uses the activity itself.
     */
    public void showToast(String string) {
        Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT).show();
    }

    public void DisplayToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog(Context context, String text) {
        Util.showLoadDialog(context, text);
    }

    /**
     * Only calls finish(); removal from the manager happens later, in onDestroy.
     */
    public void destroy() {
        finish();
    }
}
