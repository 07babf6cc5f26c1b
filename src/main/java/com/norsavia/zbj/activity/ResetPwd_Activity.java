/*
 * Lets a user reset their password after confirming a phone number with an SMS code through the
 * SMSSDK library. Tapping the code button checks the receive-SMS permission, asks the SDK to send
 * a code and starts a countdown that locks the button. Tapping submit checks the phone and code
 * and asks the SDK to verify them. The SDK callback is passed as a Message to
 * handleMessage(Message), and a confirmed code triggers the anonymous handler. That handler
 * validates the two passwords and posts the reset request, whose reply arrives in OnResponse. The
 * handler relies on the password fields that the submit click stored earlier.
 */
package com.norsavia.zbj.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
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

import org.json.JSONObject;

public class ResetPwd_Activity extends BaseActivityHX implements HttpListener, View.OnClickListener, Handler.Callback {

	private ImageView regis_back;
	private ClearEditText etAlignpwd;
	private ClearEditText etPwd;
	private ClearEditText etValidate;
	private ClearEditText etPhone;

	private TextView tvSubmit;

	private C2BHttpRequest c2BHttpRequest;

	/**
	 * Replaced with a new timer on every successful send; its ticks relabel getValidate, and its
	 * finish makes the button clickable again.
	 */
	private TimeCount time;// 倒计时

	private TextView getValidate;// 获取验证码
	private String user_phone;// 手机号

	/**
	 * Password, alignPwd and SMS are filled only by the submit click and read later by the
	 * anonymous handler, so the passwords checked are the ones typed at submit time.
	 */
	private String Password;// 设置密码

	private String alignPwd;// 确认密码

	private String SMS;// 验证码

	/**
	 * Assigned inside the register call so that onDestroy unregisters the same instance.
	 */
	private EventHandler eventHandler;// 短信验证码事件回调，离开页面时注销

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpwd);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		initView();
		initSDK();
	}

	private void initSDK() {
		try {
			// Handler(this) delivers each message to this activity's handleMessage(Message); the
			// SDK event is repacked as arg1 = event, arg2 = result, obj = data.
			Handler handlerMsg = new Handler(this);
			// 注册回调监听接口
			SMSSDK.registerEventHandler(eventHandler = new EventHandler() {
				public void afterEvent(int event, int result, Object data) {
					Message msg = new Message();
					msg.arg1 = event;
					msg.arg2 = result;
					msg.obj = data;
					handlerMsg.sendMessage(msg);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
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

	@SuppressLint({ "NewApi", "ShowToast" })
	public void onClick(View v) {
		// Trimmed here for the code request, but the submit branch re-reads the phone without
		// trimming.
		user_phone = etPhone.getText().toString().trim();
		switch (v.getId()) {
		case R.id.get_validate:// 获取验证码
			// 运行时权限只在 Android 6.0 及以上需要申请
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
					&& ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
				// Request code 1 is matched in onRequestPermissionsResult, which finishes the send
				// using the user_phone stored by this click.
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECEIVE_SMS}, 1);
			} else {
				if (TextUtils.isEmpty(user_phone)) {
					ToastUtil.showMessage1(this, "手机号码不能为空", 1);
				} else {
					// Sends the code to the entered number, then counts down 60 s in 1 s steps
					// with the button disabled until TimeCount.onFinish.
					SMSSDK.getVerificationCode("86", user_phone);
					time = new TimeCount(60000, 1000);
					time.start();
					getValidate.setClickable(false);
				}
			}
			break;
		case R.id.tv_submit:// 提交
			user_phone = etPhone.getText().toString();
			Password = etPwd.getText().toString();
			alignPwd = etAlignpwd.getText().toString();
			SMS = etValidate.getText().toString();
			if ("".equals(user_phone) || user_phone == null) {
				ToastUtil.showMessage1(this, "手机号码不能为空", 1);
			} else if (TextUtils.isEmpty(SMS)) {
				ToastUtil.showMessage1(this, "验证码不能为空", 1);
			} else {
				// Only the phone and code are checked here; the password rules run later in the
				// handler, once the SDK reports the code as verified.
				SMSSDK.submitVerificationCode("86", user_phone, SMS);
			}

			break;
		case R.id.regis_back:// 返回事件
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Repeats the send branch of onClick when the grant succeeds; an empty grant array, as
		// when the dialog is cancelled, falls to the error toast.
		if (requestCode == 1) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (TextUtils.isEmpty(user_phone)) {
						ToastUtil.showMessage1(this, "手机号码不能为空", 1);
					} else {
						SMSSDK.getVerificationCode("86", user_phone);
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
	public void OnResponse(String infos, int requestType) {

		// Only request type 1 (the reset) is sent from here; code "101" shows the server message
		// and closes the screen, any other code shows it and stays, and a null or unparsable reply
		// is ignored.
		if (infos != null) {
			BaseModel baseModel = DataPaser.json2Bean(infos, BaseModel.class);
			if (baseModel != null) {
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
	 * 定义一个倒计时的内部类
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@SuppressLint({ "ResourceAsColor", "NewApi" })
		@Override
		public void onFinish() {// 计时完毕时触发
			getValidate.setClickable(true);
			getValidate.setText("重新获取");
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division drops the fraction, e.g. 59400 ms left shows "59秒".
			getValidate.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Checks in order: password present, confirmation present, both equal, length 6 to 12;
			// "abc12" (5) is rejected, "abc123" (6) goes through.
			if (!"".equals(Password) && Password != null) {
				if (!"".equals(alignPwd) && alignPwd != null) {
					if (alignPwd.equals(Password)) {
						if (Password.length() >= 6 && Password.length() <= 12) {

							RequestParams params = new RequestParams();
							// The same timestamp string goes into the key and into TIMESTAMP, so
							// both must come from this one value.
							String timeStamp = System.currentTimeMillis() + "";
							String fkey=c2BHttpRequest.getKey(user_phone+"",timeStamp);
							params.addBodyParameter("FKEY", fkey);
							params.addBodyParameter("TIMESTAMP", timeStamp);
							params.addBodyParameter("NEWPASSWORD", Password);
							params.addBodyParameter("MOBILE", user_phone);
							params.addBodyParameter("TYPE", "A");
							c2BHttpRequest.postHttpResponse("https://api.example/appcloud/appcity/resetPassword.do", params, 1);
						} else {
							ToastUtil.showMessage1(ResetPwd_Activity.this, "密码长度应为6-12位", 1);
						}
					} else {
						ToastUtil.showMessage1(ResetPwd_Activity.this, "两次密码输入不一样", 1);
					}
				} else {
					ToastUtil.showMessage1(ResetPwd_Activity.this, "确认密码不能为空", 1);
				}
			} else {
				ToastUtil.showMessage1(ResetPwd_Activity.this, "密码不能为空", 1);
			}
		};
	};

	/**
	 * 短信验证获取
	 */
	public boolean handleMessage(Message msg) {
		int event = msg.arg1;
		int result = msg.arg2;
		Object data = msg.obj;
		// A complete submit event hands off to the password handler; a complete send event only
		// shows a toast.
		if (result == SMSSDK.RESULT_COMPLETE) {
			if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
				// 提交验证码成功，验证通过
				handler.sendEmptyMessage(1);
			} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
				ToastUtil.showMessage1(this, "发送验证码成功", 1);
			}
		} else if (result == SMSSDK.RESULT_ERROR) {
			try {
				((Throwable) data).printStackTrace();
				Throwable throwable = (Throwable) data;
				// The error's message is parsed as JSON; when status > 0 and detail is non-empty,
				// detail is shown; otherwise nothing is shown, and a parse failure shows the raw
				// message instead.
				JSONObject object = new JSONObject(throwable.getMessage());
				String des = object.optString("detail");
				int status = object.optInt("status");
				if (status > 0 && !TextUtils.isEmpty(des)) {
					ToastUtil.showMessage1(this, des, 1);
					return false;
				}
			} catch (Exception e) {
				ToastUtil.showMessage1(this, ((Throwable) data).getMessage(), 1);
			}
		}
		// Returning false lets the Handler go on to its own handleMessage, which for a plain
		// Handler does nothing.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this the SDK would keep calling into a destroyed activity.
		SMSSDK.unregisterEventHandler(eventHandler);
	}

}
