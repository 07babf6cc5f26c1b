/*
 * Serves as the base for the app's Robolectric tests. Before each test it resets static app state,
 * starts a ZbjServer and publishes its URL in the zbj.server system property; after each test it
 * stops the server. waitFor polls a condition while idling the main looper, and waitForToast,
 * waitForText and logIn build on it. settle instead watches the server's handled count and the
 * app's HTTP executor until both stop changing. next turns the last started intent into a running
 * activity, so tests can follow screen changes.
 */
package com.norsavia.zbj;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavia.stub.server.ZbjServer;
import com.norsavia.zbj.activity.Login_Activity;
import com.norsavia.zbj.activity.MainActivity;
import com.norsavia.zbj.fragment.HomeFragment;
import com.norsavia.zbj.network.C2BHttpRequest;

import cn.smssdk.SMSSDK;
import com.yzxtcp.UCSManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/** Starts the stand-in server for each test and lets the app's answers arrive on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * A new server is started for each test, so data changed by one test does not reach the next.
     */
    protected ZbjServer server;

    /** The seeded user with two approved houses (the default 1栋1单元101) and a pending one. */
    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "123456";

    @Before
    public void startServer() throws Exception {
        // These statics survive between tests in the same JVM, so each test sets them back to
        // true.
        HomeFragment.isRefresh = true;
        HomeFragment.isgetHous = true;
        SMSSDK.unregisterAllEventHandler();
        UCSManager.disconnect();
        // Clearing the singleton makes the next getInstance build a fresh LocalBroadcastManager,
        // dropping receivers registered by earlier tests' activities.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // Port 0 is passed and the real port is read back from server.port() for every URL built.
        server = ZbjServer.start(0);
        System.setProperty("zbj.server", "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in through the login screen and returns the MainActivity it opens. */
    protected static MainActivity logIn(String phone, String password) throws Exception {
        // The login screen is built directly here rather than reached through the home page.
        final Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_editText1)).setText(phone);
        ((TextView) login.findViewById(R.id.login_editText2)).setText(password);
        login.findViewById(R.id.login_textView04).performClick();
        // The login screen finishes only on success, so a refused login fails this wait after 10
        // s.
        waitFor("login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        return next(login, MainActivity.class);
    }

    /** Runs the main looper until cond holds, or fails after 10 s. */
    protected static void waitFor(String what, Callable<Boolean> cond) throws Exception {
        // The 10 s deadline is wall-clock time. Each round idles the main looper so posted answers
        // run, and the 20 ms sleep gives HTTP threads time to post them.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) {
                return;
            }
            // The deadline is checked only after the condition, so a condition that turns true on
            // the last round still passes.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the app has sent no request for 300 ms and none is on its way. */
    protected void settle() throws Exception {
        // The app's private static HTTP executor is read by reflection to see finished and running
        // tasks.
        ThreadPoolExecutor http = ReflectionHelpers.getStaticField(C2BHttpRequest.class, "EXECUTOR");
        // The -1 starting values differ from any real count, so at least one round always runs.
        int seen = -1;
        long done = -1;
        // The loop ends after a full round of two idles and 320 ms in which no request reached the
        // server, no task finished and none was running. A callback that fires a new request
        // during a round raises handled() and forces another round.
        while (seen != server.handled() || done != http.getCompletedTaskCount() || http.getActiveCount() > 0) {
            seen = server.handled();
            done = http.getCompletedTaskCount();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Waits until a toast with this text was shown. */
    protected static void waitForToast(final String text) throws Exception {
        waitFor("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** Waits until the activity shows a view with this text. */
    protected static View waitForText(final Activity activity, final String text) throws Exception {
        // The one-element array lets the anonymous Callable hand the found view back.
        final View[] found = new View[1];
        waitFor("text " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The search starts again from the decor view on every poll, so views added after
                // the wait began are found.
                found[0] = findText(activity.getWindow().getDecorView(), text);
                return found[0] != null;
            }
        });
        return found[0];
    }

    protected static View findText(View view, String text) {
        // Depth-first, it returns the first TextView whose characters equal text and that is
        // shown, meaning it and all its ancestors are visible. Null if none matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View v = findText(group.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The activity the app started last, created and resumed. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        // The activity is built from that intent, so its extras reach it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
