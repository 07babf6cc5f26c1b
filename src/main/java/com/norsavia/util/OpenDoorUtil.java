/*
 * Sends a door-open payload to a lock through UCSManager.sendTransData and sets the shared static
 * isOpenDoorSuccess flag when the listener receives any data back.
 */
package com.norsavia.util;

import android.content.Context;
import android.util.Log;

import com.yzxtcp.UCSManager;

/**
 * 云通讯透传开门：把开门消息发给门锁，门锁回复后置 isOpenDoorSuccess。
 */
public class OpenDoorUtil {
    // 门锁是否已回复开门成功
    public static volatile boolean isOpenDoorSuccess = false;

    public static void sendtransopendoor(Context ctx, String lockMac, String payload) {
        // sent only tells whether the message went out; the flag is set later, from the listener
        // callback, and this class only ever sets it to true.
        boolean sent = UCSManager.sendTransData(lockMac, payload, new UCSManager.TransDataListener() {
            @Override
            public void onReceiveTransData(String fromId, String data) {
                Log.i("OpenDoorUtil", "门锁回复 " + fromId + ": " + data);
                isOpenDoorSuccess = true;
            }
        });
        Log.i("OpenDoorUtil", "透传开门 " + lockMac + (sent ? " 已发送" : " 未连接"));
    }
}
