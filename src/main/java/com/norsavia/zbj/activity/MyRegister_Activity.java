/*
 * Registers a new user account in two stages: an SMS code is sent to the entered phone number with
 * country code 86 and verified through the SMS SDK, and only then is the registration posted to
 * the server. The get-code button asks the SDK to send a code and starts a 60-second TimeCount
 * that disables the button; on Android 6.0 and later it first asks for RECEIVE_SMS. The submit
 * button copies the form into fields, checks user name, phone and code, and submits the code for
 * verification. The SDK's EventHandler then runs checkAndCommit on the UI thread, which validates
 * the remaining fields and posts through C2BHttpRequest, whose reply arrives in OnResponse.
 */
package com.norsavia.zbj.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.norsavia.util.DataPaser;
import com.norsavia.widget.ClearEditText;
import com.norsavia.zbj.R;
import com.norsavia.zbj.base.BaseActivityHX;
import com.norsavia.zbj.callback.HttpListener;
import com.norsavia.zbj.dialog.ToastUtil;
import com.norsavia.zbj.network.C2BHttpRequest;
import com.norsavia.zbj.vo.BaseModel;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 */
public class MyRegister_Activity extends BaseActivityHX implements HttpListener, View.OnClickListener {

    private TextView tvSubmit;
    private C2BHttpRequest c2BHttpRequest;
    private EventHandler eventHandler;//短信验证码事件回调
    private TextView getValidate;
    /**
     * Countdown for the resend button; a new one is created on each send and cancelled in
     * onDestroy.
     */
    private TimeCount time;
    private ClearEditText etUsername, etPhone, etRealname, etPwd, etAlignpwd, etValidate;
    //注册时输入的用户名、真实姓名、手机号、密码、确认密码、验证码
    private String userName, realName, user_phone, Password, alignPwd, SMS;
    private ImageView regis_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // The activity is both context and listener, so the server reply to the registration post
        // comes back through OnResponse.
        c2BHttpRequest = new C2BHttpRequest(this, this);
        initView();
        initSDK();
    }

    private void initSDK() {
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Sending a code and checking a code both report through this one callback: the
                // event code tells them apart and the result code tells success from failure.
                // Every branch hands its UI work to runOnUiThread before showing toasts or calling
                // checkAndCommit.
                if (result == SMSSDK.RESULT_COMPLETE) {//判断是否完成
                    // This is the only call site of checkAndCommit, so the registration post is
                    // sent only after the SDK accepts the code.
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //提交验证码成功
                                checkAndCommit();
                            }
                        });

                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showMessage1(MyRegister_Activity.this, "验证码已发送", 1);
                            }
                        });

                    }

                } else {
                    //如果失败
                    ((Throwable) data).printStackTrace();
                    // On failure, data is treated as a Throwable whose message is parsed as a JSON
                    // object; its detail field is shown when non-empty, and if the message is not
                    // JSON the catch below shows the raw message instead.
                    try {
                        JSONObject object = new JSONObject(((Throwable) data).getMessage());
                        final String des = object.optString("detail");//错误描述
                        if (!TextUtils.isEmpty(des)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showMessage1(MyRegister_Activity.this, des, 1);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showMessage1(MyRegister_Activity.this, ((Throwable) data).getMessage(), 1);
                            }
                        });
                    }
                }

            }
        };
        SMSSDK.registerEventHandler(eventHandler);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        etUsername = (ClearEditText) findViewById(R.id.et_username);
        etRealname = (ClearEditText) findViewById(R.id.et_realname);
        etAlignpwd = (ClearEditText) findViewById(R.id.et_alignpwd);
        etPwd = (ClearEditText) findViewById(R.id.et_pwd);
        etValidate = (ClearEditText) findViewById(R.id.et_validate);
        etPhone = (ClearEditText) findViewById(R.id.et_phone);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        getValidate = (TextView) findViewById(R.id.get_validate);
        regis_back = (ImageView) findViewById(R.id.regis_back);
        tvSubmit.setOnClickListener(this);
        regis_back.setOnClickListener(this);
        getValidate.setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // The phone is read and trimmed on every click, before the switch, so
        // onRequestPermissionsResult later reuses the number that was typed when the permission
        // prompt was triggered.
        user_phone = etPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.get_validate:

                // On Android 6.0 and later no code is sent until RECEIVE_SMS is granted; request
                // code 1 routes the answer to onRequestPermissionsResult, which repeats the send
                // steps below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECEIVE_SMS}, 1);
                    return;
                } else {
                    if (TextUtils.isEmpty(user_phone)) {
                        ToastUtil.showMessage1(MyRegister_Activity.this, "手机号码不能为空", 1);
                    } else {
                        // After the send request the button stays unclickable for the 60 s
                        // countdown, which ticks once a second, so a new code cannot be requested
                        // until onFinish.
                        SMSSDK.getVerificationCode("86", user_phone);
                        //发送验证码
                        time = new TimeCount(60000, 1000);
                        time.start();
                        getValidate.setClickable(false);
                    }
                }
                break;
            case R.id.tv_submit:
                userName = etUsername.getText().toString();
                realName = etRealname.getText().toString();
                Password = etPwd.getText().toString();
                alignPwd = etAlignpwd.getText().toString();
                SMS = etValidate.getText().toString();
                // Only the phone value is trimmed, so a user name made of spaces passes this
                // check. Name, phone and code are checked here; the other fields are checked in
                // checkAndCommit after the code is verified.
                if ("".equals(userName) || userName == null) {
                    ToastUtil.showMessage1(this, "用户名不能为空", 1);
                } else if ("".equals(user_phone) || user_phone == null) {
                    ToastUtil.showMessage1(this, "手机号码不能为空", 1);
                } else {
                    // Submitting starts verification without waiting for it; the form continues
                    // only in afterEvent, when the SDK reports EVENT_SUBMIT_VERIFICATION_CODE with
                    // RESULT_COMPLETE.
                    if (TextUtils.isEmpty(SMS)) {
                        ToastUtil.showMessage1(MyRegister_Activity.this, "验证码不能为空", 1);
                    } else {
                        // 提交用户验证信息
                        SMSSDK.submitVerificationCode("86", user_phone, SMS);
                    }
                }
                break;

            case R.id.regis_back:
                finish();
                break;

        }
    }


    /**
     * 返回权限请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handles only request code 1 from the get-code click; a denied or empty result shows the
        // permission_error string and sends nothing.
        if (requestCode == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (TextUtils.isEmpty(user_phone)) {
                        ToastUtil.showMessage1(MyRegister_Activity.this, "手机号码不能为空", 1);
                    } else {
                        SMSSDK.getVerificationCode("86", user_phone);
                        //发送验证码
                        time = new TimeCount(60000, 1000);
                        time.start();
                        getValidate.setClickable(false);
                    }
                } else {
                    Toast.makeText(this, R.string.permission_error, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void OnResponse(String json, int num) {
        if (json != null) {
            // Reply to the registration post: code "101" means success and closes the screen, and
            // any other code only shows the server's message. A null body or a null parse result
            // is ignored without a message.
            BaseModel baseModel = DataPaser.json2Bean(json, BaseModel.class);
            if (baseModel != null) {
                // code 101 注册成功
                if (baseModel.getCode().equals("101")) {
                    ToastUtil.showMessage1(getApplicationContext(), baseModel.getMsg(), 1);
                    finish();
                } else {
                    ToastUtil.showMessage1(getApplicationContext(), baseModel.getMsg(), 1);
                }
            }
        }


    }


    /**
     * Drives the resend button label; it is built with a total of 60000 ms and an interval of 1000
     * ms.
     */
    class TimeCount extends CountDownTimer {
        //计时类，传入总时间和计时间隔
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint({"ResourceAsColor", "NewApi"})
        @Override
        public void onFinish() {//计时完毕
            // Re-enables the button that was made unclickable when the code was sent.
            getValidate.setClickable(true);

            getValidate.setText("重新获取");

        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds remaining; for example, 59400 ms left shows 59秒.
            getValidate.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * Runs after SMS verification and checks in this order: real name, password, confirmation,
     * that the two match, and a length of 6 to 12 inclusive (5 characters is rejected, 12 is
     * accepted). Each failure shows one toast and stops, then the registration is posted.
     */
    private void checkAndCommit() {
        if ("".equals(realName) || realName == null) {
            ToastUtil.showMessage1(this, "真实姓名不能为空", 1);
        } else {
            if ("".equals(Password) || Password == null) {
                ToastUtil.showMessage1(this, "密码不能为空", 1);
            } else {
                if ("".equals(alignPwd) || alignPwd == null) {
                    ToastUtil.showMessage1(this, "确认密码不能为空", 1);
                } else {
                    if (!alignPwd.equals(Password)) {
                        ToastUtil.showMessage1(this, "两次密码输入不一样", 1);
                    } else {
                        if (Password.length() < 6 || Password.length() > 12) {
                            ToastUtil.showMessage1(this, "密码长度应为6-12位", 1);
                        } else {
                            // 请求post提交注册信息
                            RequestParams params = new RequestParams();
                            // The same timestamp string is sent as TIMESTAMP and, together with
                            // the user name, passed to getKey to produce FKEY, so both fields come
                            // from this one value.
                            String timeStamp = "" + System.currentTimeMillis();
                            params.addBodyParameter("FKEY", c2BHttpRequest.getKey(userName + "", timeStamp));
                            params.addBodyParameter("TIMESTAMP", timeStamp);
                            params.addBodyParameter("USERNAME", userName);
                            params.addBodyParameter("PASSWORD", Password);
                            params.addBodyParameter("MOBILE", user_phone);
                            params.addBodyParameter("REALNAME", realName);
                            // Request number 1 comes back as num in OnResponse.
                            c2BHttpRequest.postHttpResponse("https://www.app-server.example/gzzyhcloud/appcity/register.do", params, 1);
                        }
                    }
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the SDK from calling into this finished activity, and cancelling the
        // timer stops ticks that would update getValidate.
        SMSSDK.unregisterEventHandler(eventHandler);
        if (time != null) {
            time.cancel();
        }
    }
}
