/*
 * Stand-in for com.alibaba.sdk.android.push.AndroidPopupActivity (Alibaba Cloud push, not served by any
 * registry): the activity the push host starts when the user opens a system notice. Its start intent carries
 *   "title"    String                  the notice's title
 *   "summary"  String                  the notice's summary (its text)
 *   "extraMap" HashMap<String,String>  (Serializable extra) the extra key/values the server pushed
 * onCreate reads them and calls onSysNoticeOpened(title, summary, extraMap).
 */
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {
    public static final String KEY_TITLE = "title";
    public static final String KEY_SUMMARY = "summary";
    public static final String KEY_EXTRA_MAP = "extraMap";

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            Map<String, String> extMap = (HashMap<String, String>) intent.getSerializableExtra(KEY_EXTRA_MAP);
            onSysNoticeOpened(intent.getStringExtra(KEY_TITLE), intent.getStringExtra(KEY_SUMMARY), extMap);
        }
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extMap);
}
