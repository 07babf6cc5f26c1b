/*
 * Converts between JSON and Java objects with one shared Gson instance; json2Bean returns null for
 * null input or any parse failure, so callers only need a null check.
 */
package com.norsavia.util;

import com.google.gson.Gson;

/**
 * json解析
 */
public class DataPaser {
    private static final Gson GSON = new Gson();

    public static <T> T json2Bean(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static String bean2Json(Object bean) {
        return GSON.toJson(bean);
    }
}
