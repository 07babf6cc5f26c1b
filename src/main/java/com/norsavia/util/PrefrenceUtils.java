/*
 * Stores user fields as strings in the private "user" SharedPreferences file, and every write uses
 * commit so it is on disk when the method returns.
 */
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
        // commit writes synchronously; its boolean result is ignored.
        user(context).edit().putString(key, value).commit();
    }

    /** 没有保存时返回"0" */
    public static String getStringUser(String key, Context context) {
        return user(context).getString(key, "0");
    }

    /** 清除用户信息，只留记住密码用的LOGIN_MOBILE和LOGIN_PWD */
    public static void clearUser(Context context) {
        SharedPreferences.Editor editor = user(context).edit();
        // Removals are staged on one editor and take effect together at the single commit below.
        for (String key : user(context).getAll().keySet()) {
            if (!key.equals("LOGIN_MOBILE") && !key.equals("LOGIN_PWD")) {
                editor.remove(key);
            }
        }
        editor.commit();
    }

    /** 没有保存时返回"" */
    public static String getStringUser_(String key, Context context) {
        return user(context).getString(key, "");
    }
}
