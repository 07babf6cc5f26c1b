/*
 * Stand-in for xUtils' RequestParams (not served by any registry): holds the form fields of a POST,
 * in the order they were added. Only the members that the app calls.
 */
package com.lidroid.xutils.http;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestParams {
    private final List<Map.Entry<String, String>> bodyParams = new ArrayList<>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new AbstractMap.SimpleEntry<>(name, value));
    }

    public List<Map.Entry<String, String>> getBodyParams() {
        return bodyParams;
    }
}
