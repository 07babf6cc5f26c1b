/*
 * Callback through which a network request hands its response text back.
 */
package com.norsavia.zbj.callback;

/**
 * 网络请求回调，在主线程调用；失败时res为null
 */
public interface HttpListener {
    void OnResponse(String res, int flag);
}
