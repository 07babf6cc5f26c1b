/*
 * Reuses the Bluetooth door-opening screen with its own layout and the Http.GETLOCK address for
 * fetching locks.
 */
package com.norsavia.zbj.activity;

import com.norsavia.zbj.R;
import com.norsavia.zbj.base.Http;

/**
 * 低功耗蓝牙开门：房屋的门锁（getLock），开门方式同蓝牙开门
 */
public class MACDoorActivity extends BlueToothOpenActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mac_door;
    }

    @Override
    protected String getLockUrl() {
        return Http.GETLOCK;
    }
}
