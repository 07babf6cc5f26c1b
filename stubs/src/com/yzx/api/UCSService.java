/*
 * Stand-in for com.yzx.api.UCSService (YZX / UCPaaS intercom cloud SDK, not served by any registry): the
 * connection state, and a call to an intercom device (an indoor unit) by its id. No intercom device is
 * reachable here: a call while connected fails with REASON_NOT_ONLINE, while not connected with
 * REASON_NOT_CONNECTED; the answer comes on the main thread.
 */
package com.yzx.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yzxtcp.UCSManager;
import com.yzxtcp.data.UcsReason;

public class UCSService {
    public static final int REASON_NOT_CONNECTED = 2;
    public static final int REASON_NOT_ONLINE = 3;

    /** told how a call went */
    public interface CallListener {
        void onDialFailed(String calledId, UcsReason reason);
    }

    public static boolean isConnected() {
        return UCSManager.isConnect();
    }

    /** Calls the device calledId (e.g. an indoor unit's MAC). */
    public static void dial(final String calledId, final CallListener listener) {
        final UcsReason reason = isConnected()
                ? new UcsReason(REASON_NOT_ONLINE, "对方不在线")
                : new UcsReason(REASON_NOT_CONNECTED, "未连接云通讯");
        Log.i("UCSService", "dial " + calledId + ": " + reason.getMsg());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDialFailed(calledId, reason);
                }
            }
        });
    }
}
