/*
 * Stand-in for cn.smssdk.SMSSDK (MobTech SMS SDK, not served by any registry). getVerificationCode makes a
 * random 4-digit code for the phone and writes it to the log (tag "SMSSDK") instead of texting it;
 * lastCode(phone) hands a test the code the user would have received. submitVerificationCode compares the
 * given code with the phone's code. Every registered EventHandler is told the outcome on a background thread:
 * RESULT_COMPLETE, or RESULT_ERROR with a Throwable whose message is JSON {"status":..,"detail":".."}.
 */
package cn.smssdk;

import android.util.Log;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final String TAG = "SMSSDK";
    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Random random = new Random();

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void unregisterAllEventHandler() {
        handlers.clear();
    }

    public static void getVerificationCode(final String country, final String phone) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (phone == null || !phone.matches("\\d{11}")) {
                    fail(EVENT_GET_VERIFICATION_CODE, 603, "手机号码格式错误");
                    return;
                }
                String code = String.format("%04d", random.nextInt(10000));
                codes.put(phone, code);
                Log.i(TAG, "verification code for +" + country + " " + phone + ": " + code);
                tell(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, false);
            }
        }).start();
    }

    public static void submitVerificationCode(final String country, final String phone, final String code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String sent = phone == null ? null : codes.get(phone);
                if (sent != null && sent.equals(code)) {
                    tell(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, null);
                } else {
                    fail(EVENT_SUBMIT_VERIFICATION_CODE, 468, "验证码错误");
                }
            }
        }).start();
    }

    /** The code last made for this phone (what its owner would have read in the text), or null. */
    public static String lastCode(String phone) {
        return codes.get(phone);
    }

    private static void fail(int event, int status, String detail) {
        String message;
        try {
            message = new JSONObject().put("status", status).put("detail", detail).toString();
        } catch (Exception e) {
            message = "{\"status\":" + status + "}";
        }
        tell(event, RESULT_ERROR, new Throwable(message));
    }

    private static void tell(int event, int result, Object data) {
        for (EventHandler handler : handlers) {
            handler.afterEvent(event, result, data);
        }
    }
}
