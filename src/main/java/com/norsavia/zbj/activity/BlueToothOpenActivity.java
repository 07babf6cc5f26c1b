/*
 * Lists the door locks for the user's home and opens one over Bluetooth Low Energy when tapped.
 * initData fetches the list as reply type 1 into locks; a tap goes through openByBluetooth, which
 * may first detour through the system Bluetooth-enable screen and then connects with an
 * OpenCallback. The callback discovers services, writes the open command to the first writable
 * characteristic and, on a successful write, sets opened and calls reportOpen, whose reply comes
 * back as type 2. The gatt field holds the current connection and is closed before a new one and
 * in onDestroy.
 */
package com.norsavia.zbj.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavia.util.DataPaser;
import com.norsavia.util.PrefrenceUtils;
import com.norsavia.zbj.R;
import com.norsavia.zbj.base.BaseActivityHX;
import com.norsavia.zbj.base.Http;
import com.norsavia.zbj.callback.HttpListener;
import com.norsavia.zbj.dialog.ToastUtil;
import com.norsavia.zbj.network.C2BHttpRequest;
import com.norsavia.zbj.vo.BaseModel;
import com.norsavia.zbj.vo.RsUsersKeysListResultVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙开门：房屋的门锁列表，点击后通过低功耗蓝牙写入开门指令，再把开门记录报给服务器
 */
public class BlueToothOpenActivity extends BaseActivityHX implements HttpListener, AdapterView.OnItemClickListener {
    private static final int REQUEST_ENABLE_BT = 1;
    private C2BHttpRequest c2BHttpRequest;
    private TextView tvEmpty;
    private List<RsUsersKeysListResultVO.UsersKeys> locks = new ArrayList<>();
    private LockAdapter adapter;
    private BluetoothGatt gatt;
    /**
     * Lock MAC waiting for Bluetooth to be enabled; set only when the enable screen is launched
     * and cleared when its result arrives.
     */
    private String pendingMac;
    /**
     * Reset before each connection and set by a successful write on the Bluetooth callback thread;
     * the disconnect handler reads it to decide whether to show the failure message.
     */
    private boolean opened;

    /** 页面布局 */
    protected int getLayoutId() {
        return R.layout.activity_blue_tooth_open;
    }

    /** 门锁列表地址 */
    protected String getLockUrl() {
        return Http.GETBLUETOOTH;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        c2BHttpRequest = new C2BHttpRequest(this, this);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        ListView lvLock = (ListView) findViewById(R.id.lv_lock);
        adapter = new LockAdapter();
        lvLock.setAdapter(adapter);
        lvLock.setOnItemClickListener(this);
        findViewById(R.id.regis_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initData();
    }

    private void initData() {
        String communityId = PrefrenceUtils.getStringUser("COMMUNITYID", this);
        String timestamp = System.currentTimeMillis() + "";
        // The key here is derived from COMMUNITYID, while the report request derives it from the
        // lock MAC.
        String fkey = c2BHttpRequest.getKey(communityId, timestamp);
        // CELLID and UNITID use getStringUser_, so a missing value is sent empty, while the other
        // fields fall back to "0".
        c2BHttpRequest.getHttpResponse(getLockUrl() + "USERID=" + PrefrenceUtils.getStringUser("userId", this)
                + "&BLOCKID=" + PrefrenceUtils.getStringUser("BLOCKID", this)
                + "&COMMUNITYID=" + communityId
                + "&CELLID=" + PrefrenceUtils.getStringUser_("CELLID", this)
                + "&UNITID=" + PrefrenceUtils.getStringUser_("UNITID", this)
                + "&FKEY=" + fkey + "&TIMESTAMP=" + timestamp, 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openByBluetooth(locks.get(position).getLOCKMAC());
    }

    private void openByBluetooth(String lockMac) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            ToastUtil.showMessage(this, "本机不支持蓝牙");
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            // The lock is remembered so onActivityResult can retry it once the user has enabled
            // Bluetooth.
            pendingMac = lockMac;
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
            return;
        }
        // Upper case is needed because checkBluetoothAddress accepts only upper-case hex with
        // colons.
        String address = lockMac == null ? "" : lockMac.toUpperCase();
        if (address.length() == 12) {
            // A bare 12-character MAC gets a colon after every pair except the last, e.g.
            // "a1b2c3d4e5f6" becomes "A1:B2:C3:D4:E5:F6".
            address = address.replaceAll("(..)(?!$)", "$1:");
        }
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            ToastUtil.showMessage(this, "门锁蓝牙地址错误");
            return;
        }
        // Only one connection is kept; an earlier one is closed before connecting again.
        if (gatt != null) {
            gatt.close();
        }
        ToastUtil.showMessage(this, "正在开门...");
        opened = false;
        // autoConnect false makes a direct connection attempt; the callback keeps the original
        // unformatted MAC for the report.
        gatt = bluetoothAdapter.getRemoteDevice(address).connectGatt(this, false, new OpenCallback(lockMac));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BT) {
            // pendingMac is cleared on either outcome, so each enable request leads to at most one
            // retry.
            if (resultCode == RESULT_OK && pendingMac != null) {
                openByBluetooth(pendingMac);
            } else {
                ToastUtil.showMessage(this, "请先打开蓝牙");
            }
            pendingMac = null;
        }
    }

    /** 连接门锁，写入开门指令 */
    class OpenCallback extends BluetoothGattCallback {
        private String lockMac;

        OpenCallback(String lockMac) {
            this.lockMac = lockMac;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // These callbacks run off the main thread, so UI work below goes through
            // runOnUiThread.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Every disconnect, including those this callback requests after writing or after
                // finding no writable characteristic, closes the connection and, unless a write
                // succeeded, shows the failure message.
                g.close();
                if (!opened) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showMessage(BlueToothOpenActivity.this, "开门失败，请靠近门锁重试");
                        }
                    });
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // The command is the saved userId followed by "/openDoor", encoded with the platform
            // default charset.
            byte[] command = (PrefrenceUtils.getStringUser("userId", BlueToothOpenActivity.this) + "/" + "openDoor").getBytes();
            for (BluetoothGattService service : g.getServices()) {
                for (BluetoothGattCharacteristic ch : service.getCharacteristics()) {
                    int props = ch.getProperties();
                    // The first characteristic in discovery order that allows either write type
                    // gets the command, and only one write is made.
                    if ((props & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        ch.setValue(command);
                        g.writeCharacteristic(ch);
                        return;
                    }
                }
            }
            // Reached only when no service has a writable characteristic; the disconnect then
            // leads to the failure message.
            g.disconnect();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Set before the disconnect below so the disconnect handler does not report
                // failure.
                opened = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        reportOpen(lockMac);
                    }
                });
            }
            // Disconnects whether or not the write succeeded; a failed write leaves opened false,
            // so the failure message appears.
            g.disconnect();
        }
    }

    /** 开门记录报给服务器 */
    private void reportOpen(String lockMac) {
        String timestamp = System.currentTimeMillis() + "";
        // Signed with the lock MAC and the timestamp sent in the same request.
        String fkey = c2BHttpRequest.getKey(lockMac, timestamp);
        c2BHttpRequest.getHttpResponse(Http.BLUETOOTHOPEN + "LOCKMAC=" + lockMac
                + "&USERID=" + PrefrenceUtils.getStringUser("userId", this)
                + "&COMMUNITYID=" + PrefrenceUtils.getStringUser("COMMUNITYID", this)
                + "&BLOCKID=" + PrefrenceUtils.getStringUser("BLOCKID", this)
                + "&CELLID=" + PrefrenceUtils.getStringUser_("CELLID", this)
                + "&FKEY=" + fkey + "&TIMESTAMP=" + timestamp, 2);
    }

    @Override
    public void OnResponse(String result, int type) {
        // A null result means the request failed, so neither reply type is parsed.
        if (result == null) {
            ToastUtil.showMessage(this, "网络异常");
            return;
        }
        switch (type) {
            case 1:
                RsUsersKeysListResultVO vo = DataPaser.json2Bean(result, RsUsersKeysListResultVO.class);
                // Clearing first means a failed or non-"101" reply empties the list and shows the
                // empty text.
                locks.clear();
                if (vo != null && "101".equals(vo.getCode()) && vo.getData() != null) {
                    locks.addAll(vo.getData());
                }
                adapter.notifyDataSetChanged();
                tvEmpty.setVisibility(locks.size() == 0 ? View.VISIBLE : View.GONE);
                break;
            case 2:
                BaseModel baseModel = DataPaser.json2Bean(result, BaseModel.class);
                if (baseModel != null) {
                    if ("101".equals(baseModel.getCode())) {
                        ToastUtil.showMessage(this, "开门成功");
                    } else {
                        ToastUtil.showMessage(this, baseModel.getMsg());
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the connection so the Bluetooth client is not held after the screen closes.
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    class LockAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return locks.size();
        }

        @Override
        public Object getItem(int position) {
            return locks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(BlueToothOpenActivity.this).inflate(R.layout.item_s2_lock, parent, false);
            }
            RsUsersKeysListResultVO.UsersKeys lock = locks.get(position);
            ((TextView) convertView.findViewById(R.id.tv_lock_name)).setText(lock.getLOCKNAME());
            ((TextView) convertView.findViewById(R.id.tv_lock_mac)).setText(lock.getLOCKMAC());
            return convertView;
        }
    }
}
