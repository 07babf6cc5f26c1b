/*
 * Stand-in for com.yzx.service.ConnectionService (YZX / UCPaaS intercom cloud SDK, not served by any
 * registry): the background service that holds the intercom cloud connection while it runs; when it is
 * stopped the connection ends.
 */
package com.yzx.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.yzxtcp.UCSManager;

public class ConnectionService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("ConnectionService", "started");
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        UCSManager.disconnect();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
