/*
 * Sends GET or form-encoded POST requests on a shared background thread pool. It hands the
 * response body, or null on any failure, to the listener on the main thread together with the
 * caller's type code. An optional progress dialog is shown before the request and dismissed just
 * before the callback. Each URL first passes through serverUrl, which can redirect it to another
 * server, and is then escaped before connecting.
 */
package com.norsavia.zbj.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.http.RequestParams;
import com.norsavia.zbj.callback.HttpListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求：在后台线程请求，结果在主线程交给HttpListener.OnResponse，失败时为null。
 * 系统属性zbj.server（如http://127.0.0.1:8765）替换地址的协议、主机和端口。
 */
public class C2BHttpRequest {
    /**
     * Cached pool shared by every instance; idle threads are reused, and parallel requests each
     * get their own thread.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Context context;
    private final HttpListener listener;
    /**
     * When true, request shows a progress dialog, so it must be set before calling either get or
     * post.
     */
    private boolean show;
    /**
     * Holds the dialog of the latest request; the main-thread callback dismisses it and clears the
     * field.
     */
    private ProgressDialog dialog;

    public C2BHttpRequest(Context context, HttpListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    /** 接口校验码：id + timestamp 的MD5 */
    public String getKey(String id, String timestamp) {
        try {
            // Digests id and timestamp concatenated, taken as UTF-8 bytes.
            byte[] digest = MessageDigest.getInstance("MD5").digest((id + timestamp).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255 so %02x prints two lowercase digits;
                // a byte of -1 becomes "ff". The result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // The Java platform requires both MD5 and UTF-8 to exist, so this only wraps the
            // checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    public void getHttpResponse(String url, int type) {
        // A null body makes load send a GET.
        request(url, null, type);
    }

    public void postHttpResponse(String url, RequestParams params, int type) {
        StringBuilder body = new StringBuilder();
        try {
            // Encodes each pair as key=value and joins pairs with '&'; a null value becomes empty,
            // so a=1 and b=null give "a=1&b=". URLEncoder turns a space into '+'.
            for (Map.Entry<String, String> e : params.getBodyParams()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Even with no parameters the body is an empty string, not null, so load still sends a
        // POST.
        request(url, body.toString(), type);
    }

    private void request(final String url, final String body, final int type) {
        if (show) {
            // Any failure to show the dialog is swallowed, and the request still runs without one.
            try {
                dialog = ProgressDialog.show(context, null, "加载中...");
            } catch (Exception e) {
                dialog = null;
            }
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the pool thread, so the network work never happens on the main thread.
                final String res = load(serverUrl(url), body);
                // Posting to the main looper lets the listener update views; the dialog is
                // dismissed first, so it is gone before the listener reacts.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dialog = null;
                        }
                        listener.OnResponse(res, type);
                    }
                });
            }
        });
    }

    /** 有zbj.server设置时换成该服务器 */
    public static String serverUrl(String url) {
        String server = System.getProperty("zbj.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        int start = url.indexOf("://");
        // start + 3 skips "://" so the search finds the first slash after the host; a url with no
        // scheme or no path maps to the server root "/".
        int path = start < 0 ? -1 : url.indexOf('/', start + 3);
        // Trailing slashes on the server are stripped so that joining it with the path never
        // doubles the slash.
        return server.replaceAll("/+$", "") + (path < 0 ? "/" : url.substring(path));
    }

    /** 地址中的中文和空格按UTF-8转义 */
    private static String escape(String url) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes("UTF-8")) {
            // Non-ASCII characters encode to bytes with the high bit set, which are negative as
            // Java bytes. Those bytes and spaces become %XX, while every other byte, including
            // reserved characters such as ? and &, is copied as it is. A space becomes %20.
            if (b < 0 || b == ' ') {
                sb.append(String.format("%%%02X", b & 0xff));
            } else {
                sb.append((char) b);
            }
        }
        return sb.toString();
    }

    private static String load(String url, String body) {
        HttpURLConnection conn = null;
        try {
            // escape runs after serverUrl, so a redirected address is escaped too.
            conn = (HttpURLConnection) new URL(escape(url)).openConnection();
            // The connect limit is 10 s and the read limit is 15 s; a timeout throws and so yields
            // null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // The body must be written before the response code is asked for, because asking
                // for the code sends the request.
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // Any status other than 200, such as 201 or 404, returns null without reading the
            // body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads in 4 KB chunks until read returns -1 at the end of the stream. The whole body
            // is decoded as UTF-8 only once complete, so multi-byte characters split across chunks
            // stay intact.
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            // Every failure, from a malformed URL to a dropped connection, becomes null for the
            // listener.
            return null;
        } finally {
            if (conn != null) {
                // disconnect runs on both the success and the failure path.
                conn.disconnect();
            }
        }
    }
}
