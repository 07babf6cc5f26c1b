/*
 * Tests the settings screen, the profile screen and the WheelView picker. The settings and profile
 * helpers reach their screens from MainActivity's me tab, choose picks a row from the popup list,
 * and ok checks and confirms the hint dialog. Some tests point the app at another server through
 * the zbj.server system property, such as an empty-reply HttpServer or an unreachable port. The
 * SDK test restores SDK_INT in finally so that later tests see the real value.
 */
package com.norsavia.zbj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.widget.*;

import com.norsavia.zbj.activity.*;
import com.norsavia.zbj.view.SwitchButton;
import com.norsavia.zbj.view.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;

public class SettingsTest extends AppTest {

    @Test
    public void settingsShowVersionHotlineCacheDndAboutFeedbackAndUpdate() throws Exception {
        MainActivity main = logIn(PHONE, PASSWORD);
        // 2048 bytes in the cache directory make the size label read 2.0KB; once the cache is
        // cleared it must read 0K.
        Files.write(new File(main.getCacheDir(), "x.tmp").toPath(), new byte[2048]);
        SetActivity set = settings(main);
        assertEquals("版本升级(当前V1.0)", text(set, R.id.tv_current_versions));
        assertEquals("0755-86000000", text(set, R.id.tv_hotPhone));
        waitForText(set, "清除缓存(2.0KB)");
        set.findViewById(R.id.rel_clean_cache).performClick();
        ok("确定清除缓存吗？");
        waitForText(set, "清除缓存(0K)");
        settle();
        set.findViewById(R.id.sb_dnd).performClick();
        waitForToast("勿扰模式已开启");
        // A second SetActivity loads the switch state anew, so waiting for it to be on shows the
        // setting was kept; the server's addMyNoDisturbTime stores the T status.
        SwitchButton dnd = settings(main).findViewById(R.id.sb_dnd);
        waitFor("dnd T", dnd::isOn);
        dnd.performClick();
        waitForToast("勿扰模式已关闭");
        set.findViewById(R.id.rel_synopsis).performClick();
        waitForText(next(set, SynopsisActivity.class), "智慧社区为业主提供门禁开门、物业缴费、报修、访客通行和社区通知等服务。");
        set.findViewById(R.id.rel_feedback).performClick();
        next(set, FeedbackActivity.class);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        set.findViewById(R.id.rel_versions).performClick();
        // The update reply comes in asynchronously, so the test polls until the latest dialog is
        // an AlertDialog before reading it.
        waitFor("update", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog up = (AlertDialog) ShadowDialog.getLatestDialog();
        // The prompt text joins the version name 2 and two lines of notes from the upgrade reply.
        assertTrue(findText(up.getWindow().getDecorView(), "发现新版本：2\n1.修复已知问题\n2.优化开门速度") != null);
        up.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("通知栏下载中");
        DownloadManager dm = (DownloadManager) set.getSystemService(Context.DOWNLOAD_SERVICE);
        // Accepting must queue a DownloadManager request for the apk link; request 0 is read
        // through its shadow.
        assertEquals(Uri.parse("https://www.appserver.example/images/apk/zbj-1.1.apk"),
                shadowOf(shadowOf(dm).getRequest(0)).getUri());
    }

    @Test
    public void loggedOutSettingsUseDefaultHotlineNoUpdateAndLoginForFeedback() throws Exception {
        // A MainActivity built without logIn gives the logged-out case, where the hotline falls
        // back to a fixed number instead of the one shown after login.
        SetActivity set = settings(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals("075500000000", text(set, R.id.tv_hotPhone));
        // The permission is granted first so that tapping the hotline row dials at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        set.findViewById(R.id.rel_phone).performClick();
        assertEquals(Uri.parse("tel:075500000000"), shadowOf(set).getNextStartedActivity().getData());
        set.findViewById(R.id.rel_versions).performClick();
        // Logged out, the version row gives the up-to-date toast instead of an update dialog, and
        // feedback leads to Login_Activity.
        waitForToast("当前已是最新版本了");
        set.findViewById(R.id.rel_feedback).performClick();
        next(set, Login_Activity.class);
    }

    // Below Android 6 the hotline row calls straight away.
    @Test
    public void hotlineCallsBelowAndroid6() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // 22 is Android 5.1, below the runtime permissions of Android 6, and no CALL_PHONE grant
        // is made, so the tap must dial directly. The finally block puts the real value back
        // because SDK_INT is a static field that other tests read.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
            set.findViewById(R.id.rel_phone).performClick();
            assertEquals(Uri.parse("tel:075500000000"), shadowOf(set).getNextStartedActivity().getData());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    // A do-not-disturb reply that is no JSON (an empty page) is ignored, on opening and on switching.
    @Test
    public void unreadableDndRepliesAreIgnored() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        // Port 0 takes a free port; each request is counted and answered 200 with no body (length
        // -1), so the app gets an empty page.
        HttpServer blank = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        blank.createContext("/", ex -> {
            asked.incrementAndGet();
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        blank.start();
        System.setProperty("zbj.server", "http://127.0.0.1:" + blank.getAddress().getPort());
        try {
            SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
            SwitchButton dnd = set.findViewById(R.id.sb_dnd);
            dnd.performClick();
            // The wait needs both requests; the sleep then gives the app time to handle the second
            // empty reply and post back, and idling the looper runs what was posted.
            waitFor("replies", () -> asked.get() == 2);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            // The click turned the switch on, and neither reply may turn it back or close the
            // screen.
            assertTrue(dnd.isOn() && !set.isFinishing());
        } finally {
            blank.stop(0);
        }
    }

    @Test
    public void permissionRowsOpenVendorPageElseAppSettings() throws Exception {
        SetActivity set = settings(Robolectric.buildActivity(MainActivity.class).setup().get());
        set.findViewById(R.id.rl_notice).performClick();
        ok("请在系统设置中开启通知权限，以便及时收到消息提醒");
        // After its hint, the notice row must open a page in the vendor's security-centre package.
        assertEquals("com.miui.securitycenter", shadowOf(set).getNextStartedActivity().getComponent().getPackageName());
        Application app = RuntimeEnvironment.getApplication();
        // With checkActivities on, startActivity throws for intents that nothing resolves, so the
        // background row's first target fails and only the app-details intent, given a ResolveInfo
        // here, can be started.
        shadowOf(app).checkActivities(true);
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", app.getPackageName(), null));
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new android.content.pm.ActivityInfo();
        ri.activityInfo.packageName = "com.android.settings";
        ri.activityInfo.name = "AppDetails";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(details, ri);
        set.findViewById(R.id.rl_bg).performClick();
        ok("请在系统设置中允许本应用后台运行，以便及时收到来电和消息");
        Intent got = shadowOf(set).getNextStartedActivity();
        // Only action and data are compared; a package: URI with the app's package name as data
        // selects this app's details page.
        assertEquals(details.getAction(), got.getAction());
        assertEquals(details.getData(), got.getData());
    }

    @Test
    public void profileChoicesAreSentSavedAndShown() throws Exception {
        MemberInfoActivity info = profile(logIn(PHONE, PASSWORD));
        assertEquals("张三 男 本科 IT", shown(info));
        // Item indexes map to the values checked below: sex 1 gives 女, education 3 gives 大专 and
        // job 11 gives 学生; the server's perfectAppUser echoes the stored fields.
        choose(info, R.id.rel_sex, 1, "修改成功");
        choose(info, R.id.rel_education, 3, "修改成功");
        choose(info, R.id.rel_job, 11, "修改成功");
        assertEquals("张三 女 大专 学生", shown(info));
        // A fresh login reads the profile back from the server, so the values must have been
        // stored and not only shown.
        info = profile(logIn(PHONE, PASSWORD));
        assertEquals("张三 女 大专 学生", shown(info));
        System.setProperty("zbj.server", "http://127.0.0.1:1");
        choose(info, R.id.rel_sex, 0, "网络异常");
        assertEquals("张三 女 大专 学生", shown(info));
    }

    @Test
    public void wheelFlingDeceleratesAndSettlesOnAnItem() throws Exception {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            items.add("第" + i + "项");
        }
        wheel.setItems(items);
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // Events at 0, 10 and 20 ms move the finger from y 400 to 300 to 200 at x 100, an
            // upward drag that ends in a fling.
            wheel.onTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], 100, 400 - 100 * i, 0));
        }
        // drag 100 px, then speed clamped to 2000 loses 20 every tick, each moving speed/100 px: 970 px
        int item = Math.round(1070 / wheel.getItemHeight());
        // The scroll must end exactly on that item's offset, not merely near it, and the current
        // item must then be that same index.
        waitFor("settle", () -> wheel.getTotalScrollY() == item * wheel.getItemHeight());
        assertEquals(item, wheel.getCurrentItem());
    }

    /**
     * Both this helper and profile click the me tab and wait for its 设置 label before using a row
     * on it, then return the activity that the row's click started.
     */
    private static SetActivity settings(MainActivity main) throws Exception {
        main.findViewById(R.id.ll_me).performClick();
        waitForText(main, "设置");
        main.findViewById(R.id.rel_layout3).performClick();
        return next(main, SetActivity.class);
    }

    private static MemberInfoActivity profile(MainActivity main) throws Exception {
        main.findViewById(R.id.ll_me).performClick();
        waitForText(main, "设置");
        main.findViewById(R.id.me_image).performClick();
        return next(main, MemberInfoActivity.class);
    }

    private static void choose(Activity a, int row, int item, String toast) throws Exception {
        // Clearing old toasts first means waitForToast can only match a toast from this choice,
        // not an earlier 修改成功.
        ShadowToast.reset();
        a.findViewById(row).performClick();
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) pw.getContentView().findViewById(R.id.lv_pw)).performItemClick(null, item, item);
        waitForToast(toast);
    }

    private static String shown(Activity a) {
        // Joined with spaces, for example 张三 男 本科 IT for the seeded profile.
        return text(a, R.id.tv_realname) + " " + text(a, R.id.tv_sex) + " " + text(a, R.id.tv_education) + " "
                + text(a, R.id.tv_job);
    }

    private static void ok(String msg) {
        // Checks the latest dialog's message text before pressing its OK button.
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(msg, ((TextView) d.findViewById(R.id.tv_hint_msg)).getText().toString());
        d.findViewById(R.id.btn_hint_ok).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
