/*
 * Tests door opening and door-related screens: the key dialog's remote open, an offline fallback
 * and a no-network case, paging of open records, guest passes, Bluetooth opening over shadowed
 * GATT, face photos, and the password change. Most helpers idle the main looper at zero delay
 * before acting, so work already posted runs first. list waits for a non-empty adapter view. last
 * reads user 1's latest access record from the server and checks its MAC ending and open type.
 * drag sends a synthetic touch stroke, then moves the clock 2.1 s so scrolling and refresh can
 * finish.
 */
package com.norsavia.zbj;

import static com.norsavia.zbj.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.bluetooth.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.norsavia.face.FaceListActivity;
import com.norsavia.zbj.activity.*;
import com.norsavia.zbj.dialog.RedPacketDialog;
import com.yzxtcp.UCSManager;
import java.net.URL;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DoorTest extends AppTest {
  boolean last(String mac, String type) throws Exception {
    var u = new URL("http://127.0.0.1:" + server.port() + "/appcity/findAccess.do?USERID=1&NUM=1");
    // The match needs the stored MAC to end with mac and to be followed directly by OPENTYPE equal
    // to type.
    return new Scanner(u.openStream()).useDelimiter("\\A").next().contains(mac + "\",\"OPENTYPE\":\"" + type);
  }
  static AdapterView<?> list(Window w, int id) throws Exception {
    AdapterView<?> v = w.findViewById(id);
    waitFor("", () -> v.getCount() > 0);
    idle(0);
    return v;
  }
  /**
   * getChildAt returns null for a row that is not laid out, so i must be a visible row.
   */
  static void tap(AdapterView<?> v, int i) { idle(0); v.performItemClick(v.getChildAt(i), i, i); }
  static void click(Activity a, int id) { idle(0); a.findViewById(id).performClick(); }
  /**
   * With 0 ms, tasks already due run without moving the clock.
   */
  static void idle(int ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }
  static void set(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }
  /**
   * Opens the key dialog from the ll_key tab and returns the latest dialog's window.
   */
  static Window key(Activity m) { click(m, ll_key); return ShadowDialog.getLatestDialog().getWindow(); }
  static <T extends Activity> T me(int row, Class<T> c) throws Exception {
    var main = logIn(PHONE, PASSWORD);
    // Opens the Me tab, then the given row, and follows the activity it starts.
    click(main, ll_me); click(main, row);
    return next(main, c);
  }
  /** A picture the stand-in server served: Glide put its bitmap in the view. */
  /** Glide's picture, wrapped in a SquaringDrawable when a square view is laid out before it arrives. */
  static boolean shown(View v) { return ((ImageView) v).getDrawable() instanceof GlideDrawable; }
  /**
   * Sends twelve events: i 0 is ACTION_DOWN, i 11 is ACTION_UP, the rest are ACTION_MOVE. x stays
   * 9, and y moves in tenths, reaching y1 at i 10. Event times grow as i*i*20 ms, up to 2420 ms.
   * For y0 300 and y1 200, i 5 gives y 250.
   */
  static void drag(View v, int y0, int y1) {
    idle(0);
    long t = SystemClock.uptimeMillis();
    for (int i = 0; i < 12; i++)
      v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * i * 20, i == 0 ? 0 : i > 10 ? 1 : 2, 9, y0 + (y1 - y0) * Math.min(i, 10) / 10, 0));
    idle(2100);
  }

  @Test
  public void keyOpensOnlineDoorAndServerRecordsIt() throws Exception {
    var main = logIn(PHONE, PASSWORD);
    settle();
    // UCSManager is dropped after settle, so the isConnect check below can only pass if opening
    // the door reconnected it.
    UCSManager.disconnect();
    Window pop = key(main);
    var grid = list(pop, unlock_gridview);
    // The seeded user has three keys, one of them marked not online.
    assertTrue(grid.getCount() == 3 && findText(grid, "不在线") != null);
    // The banner's first child holds the ad pages. Clicking one starts a web page with its URL
    // extra.
    var ads = (ViewGroup) ((ViewGroup) pop.findViewById(key_banner)).getChildAt(0);
    waitFor("", () -> ads.getChildCount() > 0);
    ads.getChildAt(0).performClick();
    assertEquals("http://127.0.0.1/ad/jiazheng.html", shadowOf(main).getNextStartedActivity().getStringExtra("URL"));
    tap(grid, 2);
    waitForToast("开门成功");
    // A successful open is followed by a red packet dialog.
    assertTrue(UCSManager.isConnect() && ShadowDialog.getLatestDialog() instanceof RedPacketDialog);
    assertTrue(last("01:01", "远程开门"));
  }

  @Test
  public void keyOfflineLockFallbackAndNoNetwork() throws Exception {
    var main = logIn(PHONE, PASSWORD);
    // Connecting beforehand means the offline answer for row 1 comes without a new connection.
    UCSManager.connect("t", null);
    var grid = list(key(main), unlock_gridview);
    tap(grid, 1);
    waitForToast("请稍后，当前设备不在线");
    assertEquals("送您一个红包！", ((TextView) ShadowDialog.getLatestDialog().findViewById(tv_red_packet_msg)).getText().toString());
    tap(grid, 0); idle(1000);
    // Row 0's open is not recorded 1000 ms after the tap but is recorded after another 600 ms, so
    // the record lands between 1000 and 1600 ms of looper time.
    assertFalse(last("00:01", "远程开门"));
    idle(600);
    waitFor("", () -> last("00:01", "远程开门"));
    waitForToast("开门成功");
    // With the server stopped, the open on row 2 gets no answer, and a reopened key dialog shows
    // the network error text.
    server.stop();
    // Clearing toasts here means the check at the end only sees toasts after the server stopped.
    ShadowToast.reset(); UCSManager.disconnect(); tap(grid, 2);
    View w = key(main).getDecorView();
    waitFor("", () -> findText(w, "网络异常") != null);
    assertFalse(ShadowToast.showedToast("开门成功"));
  }

  @Test
  public void doorRecordsPageByThirtyAndPullRefreshes() throws Exception {
    var r = me(openrecord, OpenDoorRecordActivity.class);
    var lv = (ListView) list(r.getWindow(), lv_message);
    // The first page holds 30 records.
    assertEquals(30, lv.getCount());
    for (int i = 0; i < 2; i++) {
      // Scrolling to the last row and dragging up by 100 px loads more. The count reaches 35 and
      // stays there on the second drag, after which the all-loaded toast is expected.
      lv.setSelection(lv.getCount() - 1); drag(lv, 300, 200);
      waitFor("", () -> lv.getCount() == 35);
    }
    waitForToast("数据已全部加载完毕!");
    // Dragging down 300 px on the refresh layout reloads only the first page of 30.
    lv.setSelection(0); drag(r.findViewById(smart_refresh), 100, 400);
    waitFor("", () -> lv.getCount() == 30);
  }

  @Test
  public void guestPassDeletedAndAddedWithServerPassword() throws Exception {
    var main = logIn(PHONE, PASSWORD);
    tap(list(main.getWindow(), function_grid), 2);
    // The guest screen is built from the intent with its controller kept, so pause and resume can
    // be driven below.
    var c = Robolectric.buildActivity(GuestPassActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    var lv = list(c.get().getWindow(), message_listView1);
    lv.getChildAt(0).findViewById(tv_guest_delete).performClick();
    ShadowDialog.getLatestDialog().findViewById(btn_hint_ok).performClick();
    // Deleting the first pass and confirming leaves one guest.
    waitFor("", () -> lv.getCount() == 1 && findText(lv, "访客：李四") != null);
    click(c.get(), add_maintain);
    var a = next(c.get(), GuestPassAddActivity.class);
    set(a, et_guest_name, "孙七"); set(a, et_guest_phone, "13700000007"); click(a, tv_submit);
    TextView p = a.findViewById(tv_password);
    // After submit, the screen shows a six-character password from the server.
    waitFor("", () -> p.length() == 6);
    // The list is expected to refresh on resume and show the new pass with that password.
    c.pause().resume();
    waitFor("", () -> lv.getCount() == 2 && findText(lv, "通行密码：" + p.getText()) != null);
  }

  @Test
  public void bluetoothAsksToEnableThenOpensAndReports() throws Exception {
    var bt = me(rel_blue_tooth, BlueToothOpenActivity.class);
    var ba = BluetoothAdapter.getDefaultAdapter();
    // With the adapter off, tapping a lock must ask to enable Bluetooth through an activity for
    // result.
    shadowOf(ba).setEnabled(false);
    tap(list(bt.getWindow(), lv_lock), 3);
    var ask = shadowOf(bt).getNextStartedActivityForResult().intent;
    assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
    shadowOf(ba).setEnabled(true);
    // A service with one writable characteristic is made discoverable once the device connects.
    var s = new BluetoothGattService(UUID.randomUUID(), 0);
    s.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
    // This MAC ends in 00:09, the suffix checked in the server's record below.
    var d = ba.getRemoteDevice("A4:C1:38:00:00:09");
    shadowOf(d).setGattConnectionInterceptor(g -> shadowOf(g).addDiscoverableService(s));
    // Answering the enable request with RESULT_OK lets the app go on to connect.
    shadowOf(bt).receiveResult(ask, Activity.RESULT_OK, null);
    // Status 0 is GATT_SUCCESS.
    shadowOf(d).simulateGattConnectionChange(0, BluetoothProfile.STATE_CONNECTED);
    waitForToast("开门成功");
    assertTrue(last("00:09", "蓝牙开门"));
  }

  @Test
  public void faceListShowsPhotosLongPressDeletes() throws Exception {
    var gv = list(me(rel_layout12, FaceListActivity.class).getWindow(), gv_face);
    // Both photos must be loaded by Glide before the first is long-pressed and deleted through the
    // positive button.
    waitFor("photos", () -> gv.getChildCount() == 2 && shown(gv.getChildAt(0)) && shown(gv.getChildAt(1)));
    gv.getOnItemLongClickListener().onItemLongClick(gv, gv.getChildAt(0), 0, 0);
    ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(-1).performClick();
    waitForToast("删除成功");
    waitFor("", () -> gv.getCount() == 1);
  }

  @Test
  public void passwordChecksThenNewPasswordLogsIn() throws Exception {
    var s = me(rel_layout10, SetPwdActivity.class);
    String n = "654321", p = PASSWORD;
    // Each case is old, new, repeat and expected toast. The first four are refused and leave the
    // password unchanged; only the last changes it, so logIn then needs "654321".
    String[][] cases = {{p, "12345", "12345", "密码长度为6-16位"}, {p, n, "654322", "两次输入的密码不一致"},
        {p, p, p, "新密码不能与原密码相同"}, {"111111", n, n, "原密码错误"}, {p, n, n, "密码修改成功"}};
    for (String[] k : cases) {
      for (int i = 0; i < 3; i++) set(s, new int[] {et_old_pwd, et_new_pwd, et_new_pwd2}[i], k[i]);
      s.findViewById(btn_set_pwd).performClick();
      waitForToast(k[3]);
    }
    logIn(PHONE, n);
  }
}
