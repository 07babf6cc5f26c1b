package com.norsavia.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户信息存储
 */
public class PrefrenceUtils {
    private static final String USER = "user";

    private static SharedPreferences user(Context context) {
        return context.getSharedPreferences(USER, Context.MODE_PRIVATE);
    }

    public static void saveUser(String key, String value, Context context) {
        user(context).edit().putString(key, value).commit();
    }

    /** 没有保存时返回"0" */
    public static String getStringUser(String key, Context context) {
        return user(context).getString(key, "0");
    }

    /** 没有保存时返回"" */
    public static String getStringUser_(String key, Context context) {
        return user(context).getString(key, "");
    }
}
