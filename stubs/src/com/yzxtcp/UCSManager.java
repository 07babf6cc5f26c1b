/*
 * Stand-in for com.yzxtcp.UCSManager (YZX / UCPaaS intercom cloud SDK, not served by any registry): the
 * connection to the intercom cloud. connect(token, listener) logs in with the app's token and answers
 * listener.onLogin on the main thread (reason 0 on success). sendTransData hands a transparent message to the
 * cloud for a device; no intercom device is reachable here, so no device ever answers it.
 */
package com.yzxtcp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.ILoginListener;

public class UCSManager {
    public static final int REASON_OK = 0;
    public static final int REASON_NO_TOKEN = 1;

    /** told when the device a transparent message went to answers it */
    public interface TransDataListener {
        void onReceiveTransData(String fromId, String data);
    }

    private static final String TAG = "UCSManager";
    private static volatile boolean connected = false;

    public static boolean isConnect() {
        return connected;
    }

    public static void connect(String token, final ILoginListener listener) {
        final UcsReason reason;
        if (TextUtils.isEmpty(token)) {
            connected = false;
            reason = new UcsReason(REASON_NO_TOKEN, "token为空，登录失败");
        } else {
            connected = true;
            reason = new UcsReason(REASON_OK, "登录成功");
        }
        Log.i(TAG, "connect: " + reason.getMsg());
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onLogin(reason);
                }
            });
        }
    }

    public static void disconnect() {
        connected = false;
    }

    /**
     * Sends data to the device targetId through the cloud; answers false when not connected. The device's answer
     * would come to answerListener; none is reachable here, so none comes.
     */
    public static boolean sendTransData(String targetId, String data, TransDataListener answerListener) {
        if (!connected) {
            Log.i(TAG, "sendTransData to " + targetId + ": not connected");
            return false;
        }
        Log.i(TAG, "sendTransData to " + targetId + ": \"" + data + "\" sent, no such device online");
        return true;
    }
}
