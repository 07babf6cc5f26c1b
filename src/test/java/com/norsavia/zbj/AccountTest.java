/*
 * Runs the account screens end to end under Robolectric against the ZbjServer that AppTest starts:
 * login, registration, password reset and log-out. Each test starts an activity and follows the
 * intents it fires with next. The private helpers turn each step into a field fill or a click,
 * then wait for the expected toast, so a step ends only once the app's answer has been handled on
 * the main looper. code grants the SMS permission, requests a code and types the one
 * SMSSDK.lastCode returns. checks reuses code to take the register and reset screens through the
 * same order of refusals.
 */
package com.norsavia.zbj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.smssdk.SMSSDK;
import com.yzxtcp.UCSManager;
import com.norsavia.util.PrefrenceUtils;
import com.norsavia.util.Util;
import com.norsavia.zbj.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

public class AccountTest extends AppTest {

    @Test
    public void seededUserLogsInAndHomeShowsDefaultHouse() throws Exception {
        MainActivity main = logIn(PHONE, PASSWORD);
        // The seeded user's default house must show on the home page. That happens only after the
        // login answer and the house list have both been handled.
        waitForText(main, "幸福家园1栋1单元101室");
    }

    @Test
    public void loginFromHomeHeaderRemembersPasswordAndReportsMac() throws Exception {
        // With id 0, fromHome returns the login screen itself, reached by tapping the logged-out
        // home header.
        Login_Activity login = fromHome(0, Login_Activity.class);
        fill(login, R.id.login_editText1, PHONE, R.id.login_editText2, PASSWORD);
        // The remember box is ticked before logging in, so the login screen started later still
        // holds the password.
        login.findViewById(R.id.ck_rember_pwd).performClick();
        tap(login, R.id.login_textView04, "登录成功");
        // startServer disconnects UCSManager before each test, so a connection here can only come
        // from this login.
        assertTrue(UCSManager.isConnect());
        waitForText(next(login, MainActivity.class), "幸福家园1栋1单元101室");
        // The poll passes once the server's login answer for this user carries, as a JSON pair,
        // the MAC that Util.tryGetWifiMac reads.
        String mac = "\"PHONEMAC\":\"" + Util.tryGetWifiMac(login) + "\"";
        waitFor("mac", () -> get("login.do?MOBILE=" + PHONE + "&PASSWORD=" + PASSWORD).contains(mac));
        // While the session is saved, a new login screen finishes at once and starts MainActivity.
        Login_Activity again = start(Login_Activity.class);
        assertTrue(again.isFinishing());
        next(again, MainActivity.class);
        Util.exit(again);
        // After Util.exit, a fresh login screen must stay open with the remembered password and
        // the box still ticked.
        again = start(Login_Activity.class);
        assertEquals(PASSWORD, ((TextView) again.findViewById(R.id.login_editText2)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.ck_rember_pwd)).isChecked());
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() throws Exception {
        Login_Activity login = start(Login_Activity.class);
        // Each tap waits for the toast about the first field that fails: the empty phone first,
        // then the empty password, then "654321" against the seeded "123456".
        tap(login, R.id.login_textView04, "手机号不能为空！");
        fill(login, R.id.login_editText1, PHONE);
        tap(login, R.id.login_textView04, "密码不能为空！");
        fill(login, R.id.login_editText2, "654321");
        tap(login, R.id.login_textView04, "密码错误");
        assertFalse(login.isFinishing() || ShadowDialog.getLatestDialog().isShowing());
        // "0" is the value the log-out test also expects, so a refused login leaves the user
        // logged out.
        assertEquals("0", PrefrenceUtils.getStringUser("state", login));
    }

    @Test
    public void registerWithSmsCodeThenNewAccountLogsIn() throws Exception {
        Robolectric.buildActivity(ResetPwd_Activity.class).setup().destroy();
        // The register screen is reached through a link on the login screen, and a code is
        // requested for a number the seed does not hold.
        MyRegister_Activity reg = code(fromHome(R.id.login_textView02, MyRegister_Activity.class), "13900000009", "验证码已发送");
        TextView get = reg.findViewById(R.id.get_validate);
        // Text and clickability are joined into one string: right after sending, the button counts
        // down from 60 seconds and cannot be tapped.
        assertEquals("60秒false", get.getText() + "" + get.isClickable());
        // idleFor moves the main looper's clock 61 s, past the 60 s countdown, so the button
        // resets and is clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取true", get.getText() + "" + get.isClickable());
        fill(reg, R.id.et_username, "lisi", R.id.et_realname, "李四", R.id.et_pwd, "abc123", R.id.et_alignpwd, "abc123");
        tap(reg, R.id.tv_submit, "注册成功");
        assertFalse(ShadowToast.showedToast("密码不能为空"));
        assertTrue(reg.isFinishing());
        // The new account has no house, so its home header is the one that asks for house
        // authentication.
        waitForText(logIn("13900000009", "abc123"), "您尚未认证（点击认证房屋）");
    }

    @Test
    public void registerChecksFieldsCodeAndTakenPhone() throws Exception {
        MyRegister_Activity reg = start(MyRegister_Activity.class);
        tap(reg, R.id.tv_submit, "用户名不能为空");
        fill(reg, R.id.et_username, "wang");
        tap(reg, R.id.tv_submit, "手机号码不能为空");
        fill(reg, R.id.et_phone, PHONE);
        tap(reg, R.id.tv_submit, "验证码不能为空");
        fill(reg, R.id.et_realname, "王五");
        // checks uses the seeded PHONE, which is already registered, so once the code and password
        // checks pass, the submit below is refused for the taken number.
        checks(reg, PHONE, "验证码已发送");
        fill(reg, R.id.et_pwd, "abcdef", R.id.et_alignpwd, "abcdef");
        tap(reg, R.id.tv_submit, "该手机号已注册");
        assertFalse(reg.isFinishing());
    }

    // Below Android 6 no permission is asked: the code is sent straight away.
    @Test
    public void registerCodeBelowAndroid6() throws Exception {
        // SDK_INT is a static field and stays changed for later tests in the same JVM, so the real
        // value is kept for the finally block.
        int sdk = Build.VERSION.SDK_INT;
        // 22 is below API 23, where runtime permissions begin. Unlike code(), this path grants no
        // RECEIVE_SMS.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            MyRegister_Activity reg = start(MyRegister_Activity.class);
            fill(reg, R.id.et_phone, PHONE);
            tap(reg, R.id.get_validate, "验证码已发送");
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void resetPasswordThenOnlyNewOneLogsIn() throws Exception {
        ResetPwd_Activity reset = code(fromHome(R.id.login_textView03, ResetPwd_Activity.class), PHONE, "发送验证码成功");
        fill(reset, R.id.et_pwd, "654321", R.id.et_alignpwd, "654321");
        tap(reset, R.id.tv_submit, "密码重置成功");
        assertTrue(reset.isFinishing());
        Login_Activity login = start(Login_Activity.class);
        fill(login, R.id.login_editText1, PHONE, R.id.login_editText2, PASSWORD);
        // After the reset, the old password is refused and only "654321" logs in.
        tap(login, R.id.login_textView04, "密码错误");
        waitForText(logIn(PHONE, "654321"), "幸福家园1栋1单元101室");
    }

    @Test
    public void resetChecksFieldsCodeAndUnknownPhone() throws Exception {
        // The reset screen has no username field, so the empty phone is the first refusal.
        ResetPwd_Activity reset = start(ResetPwd_Activity.class);
        tap(reset, R.id.tv_submit, "手机号码不能为空");
        fill(reset, R.id.et_phone, "13900000008");
        tap(reset, R.id.tv_submit, "验证码不能为空");
        checks(reset, "13900000008", "发送验证码成功");
        fill(reset, R.id.et_pwd, "abcdef", R.id.et_alignpwd, "abcdef");
        // 13900000008 is not in the seed, so the reset is refused after every field has passed.
        tap(reset, R.id.tv_submit, "该手机号未注册");
        assertFalse(reset.isFinishing());
    }

    @Test
    public void logOutFromSettingsClosesScreensAndOpensLogin() throws Exception {
        MainActivity main = logIn(PHONE, PASSWORD);
        // settle lets every request the home page started finish before the Me tab is opened.
        settle();
        main.findViewById(R.id.ll_me).performClick();
        waitForText(main, "设置");
        main.findViewById(R.id.rel_layout3).performClick();
        SetActivity set = next(main, SetActivity.class);
        set.findViewById(R.id.rel_exit).performClick();
        // Exit asks for confirmation in a dialog, and the log-out happens only on its OK button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录吗？", ((TextView) dialog.findViewById(R.id.tv_hint_msg)).getText().toString());
        dialog.findViewById(R.id.btn_hint_ok).performClick();
        assertEquals("0", PrefrenceUtils.getStringUser("state", main));
        // Both the home screen and the settings screen close after log-out, and the login screen
        // is started from settings.
        assertTrue(main.isFinishing() && set.isFinishing());
        next(set, Login_Activity.class);
        MainActivity out = start(MainActivity.class);
        waitForText(out, "您尚未登录（点击登录）");
        out.findViewById(R.id.ll_key).performClick();
        // The key tab shows a dialog. Logged out, that dialog must list no keys.
        View key = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor("no keys", () -> findText(key, "当前没有钥匙") != null);
        out.findViewById(R.id.ll_me).performClick();
        settle();
        // DoorTest.shown checks for a Glide drawable, so a logged-out Me tab must not load the
        // head picture.
        assertFalse(DoorTest.shown(out.findViewById(R.id.me_image)));
        // The last login number is kept through log-out, even though the state flag is reset.
        assertEquals(PHONE, PrefrenceUtils.getStringUser("LOGIN_MOBILE", out));
    }

    /** Home header (logged out) -> login screen -> tap id there (0: none). */
    private static <T extends Activity> T fromHome(int id, Class<T> type) throws Exception {
        MainActivity main = start(MainActivity.class);
        waitForText(main, "您尚未登录（点击登录）").performClick();
        Login_Activity login = next(main, Login_Activity.class);
        // Id 0 means stay on the login screen. The cast fails if type is not Login_Activity.
        if (id == 0) {
            return type.cast(login);
        }
        login.findViewById(id).performClick();
        return next(login, type);
    }

    /** A wrong code is refused, then the SMS code is asked for and typed in, then the password checks. */
    private static void checks(Activity a, String phone, String sent) throws Exception {
        fill(a, R.id.et_validate, "x", R.id.et_pwd, "abcdef", R.id.et_alignpwd, "abcdef");
        tap(a, R.id.tv_submit, "验证码错误");
        code(a, phone, sent);
        fill(a, R.id.et_pwd, "123456", R.id.et_alignpwd, "654321");
        tap(a, R.id.tv_submit, "两次密码输入不一样");
        // "12345" has 5 characters and "1234567890123" has 13: one below and one above the 6 to 12
        // range the toast names.
        for (String pwd : new String[]{"12345", "1234567890123"}) {
            fill(a, R.id.et_pwd, pwd, R.id.et_alignpwd, pwd);
            tap(a, R.id.tv_submit, "密码长度应为6-12位");
        }
    }

    /**
     * RECEIVE_SMS is granted first, so on API 23 and up the code request does not stop at a
     * permission prompt. The code typed in is the last one SMSSDK issued for phone, and a is
     * returned for chaining.
     */
    private static <T extends Activity> T code(T a, String phone, String sent) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        fill(a, R.id.et_phone, phone);
        tap(a, R.id.get_validate, sent);
        fill(a, R.id.et_validate, SMSSDK.lastCode(phone));
        return a;
    }

    /**
     * idText holds pairs of Integer id and String text. An odd length or wrong types throws.
     */
    private static void fill(Activity a, Object... idText) {
        for (int i = 0; i < idText.length; i += 2) {
            ((TextView) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
        }
    }

    private static void tap(Activity a, int id, String toast) throws Exception {
        // The toast record is cleared first, so an identical toast from an earlier step cannot
        // satisfy this wait.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        waitForToast(toast);
    }

    private static <T extends Activity> T start(Class<T> type) {
        // setup runs the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(type).setup().get();
    }

    private String get(String path) throws Exception {
        // The "\\A" delimiter makes next() return the whole response body as one token. An empty
        // body throws NoSuchElementException.
        return new Scanner(new URL("http://127.0.0.1:" + server.port() + "/appcity/" + path).openStream(), "UTF-8")
                .useDelimiter("\\A").next();
    }
}
