/*
 * Tests house authentication, the home and Me tabs, switching and deleting houses, indoor units
 * and calls. rows waits for an exact adapter count, and row reads the text of a row's first leaf
 * view. pick polls until a row starts with the given text, then clicks it. back passes a finished
 * picker's result code and intent to the activity that started it. Several tests change server
 * data directly through get, then pull to refresh or build fresh activities to see how lists and
 * headers follow. main settles pending requests before building a new MainActivity.
 */
package com.norsavia.zbj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.*;
import android.widget.*;

import com.norsavia.zbj.activity.*;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.time.Duration;
import java.util.*;

public class HouseTest extends AppTest {
  static final int LIST = R.id.message_listView1;
  static final String HOME = "幸福家园1栋1单元101室";
  static final String PENDING = "房屋尚未通过审核（审核中）";

  static AdapterView<?> rows(Activity a, int id, int n) throws Exception {
    AdapterView<?> lv = a.findViewById(id);
    // n is exact, so rows with 0 waits until the adapter is empty.
    waitFor("rows", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == n);
    return lv;
  }
  static String row(AdapterView<?> lv, int i) {
    // getView with a null convertView builds a new row. The loop follows first children down to a
    // leaf, which must be a TextView.
    View v = lv.getAdapter().getView(i, null, lv);
    while (v instanceof ViewGroup) v = ((ViewGroup) v).getChildAt(0);
    return ((TextView) v).getText().toString();
  }
  static void pick(Activity a, int id, String text) throws Exception {
    AdapterView<?> lv = a.findViewById(id);
    // The one-element array lets the lambda record the match.
    int[] at = {-1};
    waitFor(text, () -> {
      // The whole adapter is rescanned on each poll. When several rows start with text, the last
      // one is clicked.
      for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) if (row(lv, i).startsWith(text)) at[0] = i;
      return at[0] >= 0;
    });
    lv.performItemClick(null, at[0], at[0]);
  }
  static void tap(Activity a, int id) {
    // The idle runs whatever the click posted before the caller checks its effects.
    a.findViewById(id).performClick(); shadowOf(Looper.getMainLooper()).idle();
  }
  static <T extends Activity> T go(Activity a, int id, Class<T> type) {
    tap(a, id);
    return next(a, type);
  }
  static void remove(Activity a, int i) {
    AdapterView<?> lv = a.findViewById(LIST);
    // Long-pressing row i opens the hint dialog, and its OK button confirms the delete.
    lv.getOnItemLongClickListener().onItemLongClick(lv, null, i, i);
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_hint_ok).performClick();
  }
  static void opens(Activity from, int id, Class<?> type) {
    // With id 0, nothing is clicked and only intents already started are checked.
    if (id != 0) tap(from, id);
    Intent in;
    // Started intents with no component are skipped, and the first one naming a class is compared.
    do in = shadowOf(from).getNextStartedActivity(); while (in.getComponent() == null);
    assertEquals(type.getName(), in.getComponent().getClassName());
  }
  static void back(Activity from, Activity to) {
    // from's own intent is the request that receiveResult matches on the starting activity.
    shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
  }
  MainActivity main(String header) throws Exception {
    // Requests still running from earlier screens finish before the new home page loads.
    settle();
    var main = Robolectric.buildActivity(MainActivity.class).setup().get();
    waitForText(main, header);
    return main;
  }
  static void grid(Activity main, int i) {
    ((AdapterView<?>) main.findViewById(R.id.function_grid)).performItemClick(null, i, i);
  }
  static void authenticate(Activity auth, String... house) throws Exception {
    var city = go(auth, R.id.ll_community, SelectCommunityActivity.class);
    pick(city, R.id.lv_city, "深圳市"); pick(city, R.id.lv_community, "幸福家园"); back(city, auth);
    var select = go(auth, R.id.ll_house_pick, SelectHouseActivity.class);
    pick(select, R.id.lv_build, house[0]);
    for (int i = 1; i < house.length; i++) pick(select, R.id.lv_house, house[i]);
    // The joined parts, such as "1栋" "2单元" "202室" giving "1栋2单元202室", must show on the form before
    // the name is set and it is submitted.
    back(select, auth); waitForText(auth, String.join("", house));
    ((TextView) auth.findViewById(R.id.et_name)).setText("李雷"); tap(auth, R.id.tv_submit);
  }
  void delete(String header, int n, int i) throws Exception {
    var list = go(main(header), R.id.main_textView01, HousingList.class);
    // The list screen finishes after a delete.
    rows(list, LIST, n); remove(list, i); waitFor("deleted", list::isFinishing);
  }
  static Activity push(String type) {
    // The map is copied into a HashMap so that putExtra takes the Serializable overload, which a
    // plain Map type does not match.
    return Robolectric.buildActivity(PopupPushActivity.class,
        new Intent().putExtra("extraMap", new HashMap<>(Map.of("type", type)))).setup().get();
  }
  static void pull(Activity a) throws Exception {
    // SwipeRefreshLayout keeps its listener private, so it is read by reflection and called as a
    // pull would call it.
    var f = SwipeRefreshLayout.class.getDeclaredField("mListener"); f.setAccessible(true);
    ((SwipeRefreshLayout.OnRefreshListener) f.get(a.findViewById(R.id.main_srl_view))).onRefresh();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
  }
  static void empty(Activity a, int id) throws Exception {
    waitFor("empty", () -> ((AdapterView<?>) a.findViewById(id)).getCount() == 0);
  }
  void get(String path) throws Exception {
    // Only the request's effect on the server matters; the body is not read.
    new URL("http://127.0.0.1:" + server.port() + "/appcity/" + path).openStream().close();
  }

  // New user: gates; authenticate a house; it is pending; refusals.
  @Test
  public void newUserAuthenticatesAHouse() throws Exception {
    var main = main("您尚未登录（点击登录）");
    // Logged out, grid item 2 refuses with a toast and starts the login screen.
    grid(main, 2); waitForToast("请先登录"); opens(main, 0, Login_Activity.class);
    get("register.do?MOBILE=13900000009&PASSWORD=1"); main = logIn("13900000009", "1");
    waitForText(main, "您尚未认证（点击认证房屋）").performClick();
    var auth = next(main, HouseAuthorityDetailsActivity.class);
    // Submitting with no house chosen is refused.
    tap(auth, R.id.tv_submit); waitForToast("请选择房屋");
    authenticate(auth, "1栋", "2单元", "202室"); waitForToast("提交成功，请等待审核");
    main = main(PENDING);
    // With only a pending house, the same grid item refuses and starts HousingList.
    grid(main, 2); waitForToast("请先审核房屋"); opens(main, 0, HousingList.class);
    tap(main, R.id.ll_me); waitForText(main, PENDING);
    var list = go(main, R.id.re_bjrecord, HousingList.class);
    pick(list, LIST, "幸福家园1栋2单元202室"); waitForToast("该房屋还没有审核通过...");
    auth = go(list, R.id.add_housing, HouseAuthorityDetailsActivity.class);
    // Opening the house picker before a community is chosen is refused.
    tap(auth, R.id.ll_house_pick); waitForToast("请先选择小区");
    // Submitting the same house again is refused because it is already under review.
    authenticate(auth, "1栋", "2单元", "202室"); waitForToast("该房屋已提交认证");
  }

  // Home: ads, notice marquee, grid targets, 更多, notices.
  @Test
  public void homeTabBannerNoticesAndGrid() throws Exception {
    var main = logIn(PHONE, PASSWORD);
    var ads = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_banner)).getChildAt(0);
    // The banner holds two ads. The first starts a web page; the second has no link and only
    // toasts.
    waitFor("ads", () -> ads.getChildCount() == 2);
    ads.getChildAt(0).performClick();
    assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("URL").endsWith("/ad/tuangou.html"));
    ads.getChildAt(1).performClick(); waitForToast("无广告链接");
    waitForText(main, "停水通知");
    waitForText(go(main, R.id.rl, Message_detail.class), "2024-06-10 10:00:00");
    // The targets follow the function grid's order, index 0 to 7.
    Class<?>[] to = {NoticeList.class, BillList.class, GuestPassActivity.class, HuhutongActivity.class,
        ContactPropertyList.class, MaintainList.class, HouseLeaseList.class, FeedbackList.class};
    for (int i = 0; i < 8; i++) {
      grid(main, i); opens(main, 0, to[i]);
    }
    var notices = go(main, R.id.tv_more, NoticeList.class);
    pick(notices, LIST, "1栋电梯保养"); waitForText(next(notices, Message_detail.class), "2024-06-09 08:00:00");
  }

  // My houses: switch; pushes; deletes; a pull shows the new default.
  @Test
  public void switchAndDeleteMyHouses() throws Exception {
    var main = logIn(PHONE, PASSWORD);
    pick(go(main(HOME), R.id.main_textView01, HousingList.class), LIST, "幸福家园2栋301室");
    waitForToast("切换成功");
    // A push of type "2" starts HousingList with the approval toast.
    next(push("2"), HousingList.class); waitForToast("认证成功");
    // Deleting row 0 of 3 removes the default house.
    delete(HOME, 3, 0);
    // performRefresh is private on PtrFrameLayout, so it is called by reflection to act as a pull.
    var pull = PtrFrameLayout.class.getDeclaredMethod("performRefresh");
    pull.setAccessible(true); pull.invoke(main.findViewById(R.id.mSubptrFrame));
    // After the pull, the header shows the house that became the default.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); waitForText(main, "幸福家园2栋301室");
    tap(main, R.id.ll_me); waitForText(main, "幸福家园2栋301室"); tap(main, R.id.ll_home);
    settle();
    get("deleteMyUnit.do?RID=2");
    // With house 2 deleted on the server, a type "4" push starts HousingList and shows dialogs.
    // Each showing dialog is confirmed through button1, and the list closes.
    var list = next(push("4"), HousingList.class);
    for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) d.findViewById(android.R.id.button1).performClick();
    waitFor("closed", list::isFinishing);
    // Only the pending house is left, and deleting it leaves the not-authenticated header.
    delete(PENDING, 1, 0);
    main("您尚未认证（点击认证房屋）");
    pull.invoke(main.findViewById(R.id.mSubptrFrame));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); settle();
    // With no approved house left, a pull leaves no notice on the home page.
    assertNull(findText(main.getWindow().getDecorView(), "停水通知"));
  }

  // Lists emptied elsewhere or refused clear on the next answer; a refused delete says why.
  @Test
  public void emptiedOrRefusedAnswersClearLists() throws Exception {
    logIn(PHONE, PASSWORD); main(HOME);
    var units = Robolectric.buildActivity(IndoorUnitActivity.class).setup().get();
    rows(units, LIST, 1);
    var other = Robolectric.buildActivity(IndoorUnitActivity.class).setup().get();
    // A unit deleted through a second screen shows as an empty list on the first only after its
    // pull.
    rows(other, LIST, 1); remove(other, 0); rows(other, LIST, 0);
    pull(units); empty(units, LIST);
    var list = Robolectric.buildActivity(HousingList.class).setup().get();
    // House 3 is deleted on the server first, so deleting it in the app is refused as not found.
    rows(list, LIST, 3); get("deleteMyUnit.do?RID=3");
    remove(list, 2); waitForToast("房屋不存在");
    get("deleteMyUnit.do?RID=1"); get("deleteMyUnit.do?RID=2");
    // Once the server holds no house, a pull leaves the list empty.
    pull(list); empty(list, LIST);
    var city = Robolectric.buildActivity(SelectCommunityActivity.class).setup().get();
    pick(city, R.id.lv_city, "深圳市"); rows(city, R.id.lv_community, 1);
    // Switching from a city with one community to one with none clears the list with a toast.
    tap(city, R.id.tv_community); pick(city, R.id.lv_city, "广州市");
    waitForToast("该城市暂无小区"); empty(city, R.id.lv_community);
  }

  // Home: a pull with no notices to show still updates the house state.
  @Test
  public void pullWithoutNoticesUpdatesHouseState() throws Exception {
    var main = logIn(PHONE, PASSWORD); settle();
    var pull = PtrFrameLayout.class.getDeclaredMethod("performRefresh");
    pull.setAccessible(true);
    get("deleteMyUnit.do?RID=1"); get("deleteMyUnit.do?RID=2");
    // Houses 1 and 2 are gone, so the first pull shows the pending header. House 3 is then
    // deleted, and the second pull shows the not-authenticated header.
    for (String header : new String[] {PENDING, "您尚未认证（点击认证房屋）"}) {
      pull.invoke(main.findViewById(R.id.mSubptrFrame));
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); waitForText(main, header); settle();
      get("deleteMyUnit.do?RID=3");
    }
  }

  // Me rows, service contact; indoor units; call; alarms.
  @Test
  public void meTabIndoorUnitsCallAndAlarms() throws Exception {
    var main = logIn(PHONE, PASSWORD);
    tap(main, R.id.ll_me); waitForText(main, HOME);
    // The Me tab's head picture must be loaded by Glide.
    waitFor("head", () -> DoorTest.shown(main.findViewById(R.id.me_image)));
    opens(main, R.id.textView12, HousingList.class); opens(main, R.id.my_hous, HousingList.class);
    opens(main, R.id.rel_layout11, IndoorUnitActivity.class); opens(main, R.id.rel_layout3, SetActivity.class);
    // By this point, three operations are expected on the contacts provider.
    assertEquals(3, shadowOf(main.getContentResolver()).getContentProviderOperations("com.android.contacts").size());
    // Without an indoor unit, the call screen toasts and starts IndoorUnitActivity.
    grid(main, 3); var call = next(main, HuhutongActivity.class); waitForToast("请先选择室内机");
    var units = next(call, IndoorUnitActivity.class);
    String mac = "00:1A:2B:3C:4D:01";
    // The three adds try an empty MAC, one already added, and a new one, each with its own toast.
    String[] macs = {"", mac, "00:1A:2B:3C:4D:02"}, says = {"室内主机的mac不能为空！", "该室内机已添加", "添加成功"};
    for (int i = 0; i < 3; i++) {
      tap(units, R.id.add_housing);
      var add = (AlertDialog) ShadowDialog.getLatestDialog();
      ((EditText) shadowOf(add).getView()).setText(macs[i]);
      add.getButton(-1).performClick(); waitForToast(says[i]);
    }
    // Two units are listed; removing the second leaves the first, which is then picked as current.
    rows(units, LIST, 2); remove(units, 1); rows(units, LIST, 1);
    pick(units, LIST, "室内机：" + mac); waitForToast("切换成功");
    grid(main, 3); call = next(main, HuhutongActivity.class); waitForText(call, "室内机：" + mac);
    // Calling the picked unit shows the call-failed text on the call screen.
    tap(call, R.id.btn_call); waitForText(call, "呼叫失败：对方不在线");
    // The re_bjrecord row here opens the record screen, whose first of three rows is the emergency
    // alarm.
    assertEquals("紧急求助", row(rows(go(main, R.id.re_bjrecord, SmartHomeActivity.class), R.id.lv_record, 3), 0));
  }
}
