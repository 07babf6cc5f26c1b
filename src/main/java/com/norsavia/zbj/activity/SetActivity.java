/*
 * Shows the settings screen: a do-not-disturb switch, message toggles, the cache size and
 * clearing, hotline dialing, feedback, an upgrade check and logout. Every server call goes through
 * one C2BHttpRequest, and the reply comes back to OnResponse with a tag: 1 for the upgrade check,
 * 2 for reading the do-not-disturb state and 3 for saving it. Measuring and clearing the cache run
 * on a CacheThread that posts its result to cachehandler, and each is limited to once an hour by
 * timestamps kept in the "cache" preferences. Confirm dialogs lead to dialogDisspose with an
 * action number, while the notice and background dialogs call getChoiceData, which tries a chain
 * of permission screens.
 */
package com.norsavia.zbj.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavia.util.DataPaser;
import com.norsavia.util.DownloadUtils;
import com.norsavia.util.PrefrenceUtils;
import com.norsavia.util.Util;
import com.norsavia.zbj.R;
import com.norsavia.zbj.base.BaseActivityHX;
import com.norsavia.zbj.base.MyActivityManager;
import com.norsavia.zbj.callback.HttpListener;
import com.norsavia.zbj.network.C2BHttpRequest;
import com.norsavia.zbj.update.CacheThread;
import com.norsavia.zbj.update.DataCleanManager;
import com.norsavia.zbj.view.CommonHintDialog;
import com.norsavia.zbj.view.SwitchButton;
import com.norsavia.zbj.vo.BaseModel;
import com.norsavia.zbj.vo.NoDisturb;
import com.norsavia.zbj.vo.ReUpdateVO;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

@SuppressLint("NewApi")
public class SetActivity extends BaseActivityHX implements View.OnClickListener,
		HttpListener, CommonHintDialog.onCheckedChanged {
	private RelativeLayout rel_exit;
	private RelativeLayout rlNotice, rlBg;
	private SwitchButton sbDND,sb_msg_remind, sb_msg_voice,sb_msg_shake;
	private TextView tv_clean_cache, tv_current_versions, tv_new_versions;
	private TextView tvhotPhone;
	/**
	 * Hotline number taken from preferences, or a fixed default when none is stored; callPhone
	 * dials this value.
	 */
	private String tel;
	/**
	 * One request helper serves every call on this screen and reports back to this activity's
	 * OnResponse. It is created in onCreate before initView, because the switch listener set up
	 * there uses it.
	 */
	private C2BHttpRequest c2BHttpRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_activity_layout);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		initView();
		initData();
		initEvent();
		// Runs after initView so that sbDND already exists when the reply for tag 2 sets its
		// state.
		getDndStatus();
	}

	/**
	 * 获取状态
	 * 
	 */
	private void getDndStatus() {
		String userid = PrefrenceUtils.getStringUser("userId", SetActivity.this);
		String timestamp = System.currentTimeMillis() + "";
		// FKEY is derived from the user id and the same timestamp that is sent in the query, so
		// both values must come from this one call.
		String fkey = c2BHttpRequest.getKey(userid, timestamp);
		String url = "https://www.appserver.example/cloud/appcity/getMyNoDisturbTime.do"+"?USERID="+userid+"&FKEY="+fkey+"&TIMESTAMP="+timestamp;
		// Tag 2 sends the reply to the branch in OnResponse that sets the switch.
		c2BHttpRequest.getHttpResponse(url, 2);
	}

	protected void initView() {
		rlBg=(RelativeLayout) findViewById(R.id.rl_bg);
		rlNotice = (RelativeLayout) findViewById(R.id.rl_notice);
		sbDND = (SwitchButton) findViewById(R.id.sb_dnd);
		sb_msg_remind = (SwitchButton) findViewById(R.id.sb_msg_remind);
		sb_msg_voice = (SwitchButton) findViewById(R.id.sb_msg_voice);
		sb_msg_shake = (SwitchButton) findViewById(R.id.sb_msg_shake);
		tv_clean_cache = (TextView) findViewById(R.id.tv_clean_cache);
		tv_current_versions = (TextView) findViewById(R.id.tv_current_versions);
		tv_new_versions = (TextView) findViewById(R.id.tv_new_versions);

		rel_exit = (RelativeLayout) findViewById(R.id.rel_exit);
		findViewById(R.id.rel_synopsis).setOnClickListener(this);
		findViewById(R.id.rel_phone).setOnClickListener(this);
		findViewById(R.id.rel_feedback).setOnClickListener(this);
		findViewById(R.id.rel_clean_cache).setOnClickListener(this);
		rel_exit.setOnClickListener(this);
		findViewById(R.id.rel_versions).setOnClickListener(this);

		/* 热线电话 */
		tvhotPhone = (TextView) findViewById(R.id.tv_hotPhone);
		TextView tv_app_name = (TextView) findViewById(R.id.tv_app_name);
		tv_app_name.setText("关于" + getResources().getString(R.string.app_name));

		findViewById(R.id.regis_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// 消息推送默认打开
		sb_msg_remind.setOn(true);
		sb_msg_voice.setOn(true);
		sb_msg_shake.setOn(true);

		String version = "";
		PackageManager pm = getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = getPackageManager();
			// getPackageName()是你当前类的包名，0代表是获取版本信息
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			String versionName = packInfo.versionName;
			// The button label carries the installed versionName, for example "(当前V1.2)" when
			// versionName is 1.2.
			tv_current_versions.setText("版本升级"+"(当前V"+versionName+")");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		
		
		// Each change of the switch sends the new state to the server right away, tagged 3, and
		// the result shows up as a toast in OnResponse.
		sbDND.setOnSwitchStateChangeListener(new SwitchButton.OnSwitchStateChangeListener() {
			
			@Override
			public void onSwitchStateChange(boolean isOn) {
				String status = "";
				// The server state is encoded as "T" for on and "F" for off. The same letters are
				// read back in OnResponse case 2.
				if(sbDND.isOn() == true){
					status = "T";
				}else if(sbDND.isOn() == false){
					status = "F";
				}
				String userid = PrefrenceUtils.getStringUser("userId", SetActivity.this);
				String timestamp = System.currentTimeMillis() + "";
				String fkey = c2BHttpRequest.getKey(userid, timestamp);
				String url = "https://www.appserver.example/cloud/appcity/addMyNoDisturbTime.do"+"?USERID="+userid+"&STATUS="+status+"&FKEY="+fkey+"&TIMESTAMP="+timestamp;
				c2BHttpRequest.getHttpResponse(url, 3);
				
			}
		});

		
	}

	/**
	 * Both rows open a CommonHintDialog with this activity as the callback, so confirming either
	 * one reaches getChoiceData. The two dialogs differ only in the type number passed to the
	 * constructor.
	 */
	private void initEvent() {
		rlNotice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final CommonHintDialog mCommonHintDialog = new CommonHintDialog(
						SetActivity.this, R.style.dialog, 8);
				mCommonHintDialog.setPosition(0);
				mCommonHintDialog.setOnCheckedChanged(SetActivity.this);
				mCommonHintDialog.show();
			}
		});
		rlBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final CommonHintDialog mCommonHintDialog = new CommonHintDialog(
						SetActivity.this, R.style.dialog,10);
				mCommonHintDialog.setPosition(0);
				mCommonHintDialog.setOnCheckedChanged(SetActivity.this);
				mCommonHintDialog.show();
			}
		});
	}

	protected void initData() {

		getCacheSize();
		tel = PrefrenceUtils.getStringUser_("TELPHONE", this);
		// An empty stored number falls back to the default; otherwise the same key is read again
		// and shown.
		if (tel.equals("")) {
			tel = "075500000000";
		} else {
			tel = PrefrenceUtils.getStringUser_("TELPHONE", SetActivity.this);
		}
		tvhotPhone.setText(tel);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A state of "0" hides the logout row. Checking this on every resume makes the row appear
		// after the user logs in from another screen and comes back.
		if (PrefrenceUtils.getStringUser("state", this).equals("0")) {
			rel_exit.setVisibility(View.GONE);
		} else {
			rel_exit.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		CommonHintDialog mCommonHintDialog;
		switch (v.getId()) {
		case R.id.rel_synopsis:// 软件介绍
			openActivity(SynopsisActivity.class);
			break;
		case R.id.rel_feedback:// 投诉反馈
			// Feedback needs a logged-in user, so state "0" goes to the login screen instead.
			if (PrefrenceUtils.getStringUser("state", this)
					.equals("0")) {
				openActivity(Login_Activity.class);
			} else {
				openActivity(FeedbackActivity.class);
			}
			break;
		case R.id.rel_clean_cache:// 清除缓存
			// Cache clearing runs only after the user confirms, through action 2 of
			// dialogDisspose.
			mCommonHintDialog = new CommonHintDialog(this, R.style.dialog, 11);
			mCommonHintDialog.setPosition(0);
			mCommonHintDialog.setOnCheckedChanged(new CommonHintDialog.onCheckedChanged() {
				@Override
				public void getChoiceData(int position) {
					dialogDisspose(2);
				}
			});
			mCommonHintDialog.show();
			break;
		case R.id.rel_exit:// 退出登录
			// Logout also asks for confirmation first, then runs action 3 of dialogDisspose.
			mCommonHintDialog = new CommonHintDialog(this, R.style.dialog, 12);
			mCommonHintDialog.setPosition(0);
			mCommonHintDialog.setOnCheckedChanged(new CommonHintDialog.onCheckedChanged() {
				@Override
				public void getChoiceData(int position) {
					dialogDisspose(3);
				}
			});
			mCommonHintDialog.show();
			break;
		case R.id.rel_phone:// 热线电话
			dialogDisspose(1);
			break;
		case R.id.rel_versions:// 版本更新
			String timestamp = System.currentTimeMillis() + "";
			// The upgrade key is built from "3", matching TYPE=3 in the query, rather than from a
			// user id.
			String fkey = c2BHttpRequest.getKey("3", timestamp);
			String operid = PrefrenceUtils.getStringUser_("OPERID", this);
			// OPERID is added to the query only when one is stored; otherwise the request carries
			// just the type and signature.
			if (TextUtils.isEmpty(operid)) {
				c2BHttpRequest
						.getHttpResponse("https://www.appserver.example/cloud/appcity/getUpgrade.do" + "?TYPE=3" +"&FKEY="
								+ fkey + "&TIMESTAMP=" + timestamp, 1);
			} else {
				c2BHttpRequest
						.getHttpResponse("https://www.appserver.example/cloud/appcity/getUpgrade.do" + "?TYPE=3" + "&OPERID=" + operid
								+ "&FKEY=" + fkey + "&TIMESTAMP=" + timestamp,
								1);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * 点击确定时的处理
	 * 
	 * @param action
	 */
	protected void dialogDisspose(int action) {
		// Action 1 dials the hotline, 2 clears the cache and 3 logs out; any other value does
		// nothing.
		switch (action) {
		case 1:
			// From API 23 on, the call permission is checked at run time. Request code 1 must
			// match the check in onRequestPermissionsResult, which dials once the permission is
			// granted.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (ContextCompat.checkSelfPermission(this,
						Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(this,
							new String[] { Manifest.permission.CALL_PHONE }, 1);
				} else {
					callPhone();
				}
			} else {
				callPhone();
			}
			break;
		case 2:
			clearCache();
			break;
		case 3:
			// The order matters: the session is ended, every tracked activity is closed, and only
			// then is the login screen opened as a fresh start.
			Util.exit(this);
			MyActivityManager.killAllActivity();
			openActivity(Login_Activity.class);
			break;

		default:
			break;
		}
	}

	/** 拨号 */
	private void callPhone() {
		try {
			// ACTION_CALL dials at once with no confirmation. A SecurityException, for example
			// when the permission was revoked, is caught and only logged.
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel)));
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 申请权限回调
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		// 根据requestCode判断是谁的回调
		if (requestCode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// An empty grantResults array, which occurs when the request is interrupted, is
			// treated the same as a denial.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				callPhone();
			} else {
				Toast.makeText(this, R.string.permission_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 1000 * 60 * 60缓存有效时长
	public void clearCache() {
		// The clear time is stored before the thread starts, so a second tap within 3,600,000 ms
		// only shows the success toast. For example, after a clear at 10:00, a tap at 10:30 just
		// shows the toast, and a tap at 11:01 clears again.
		SharedPreferences sp = getSharedPreferences("cache", MODE_PRIVATE);
		long lastcleartime = sp.getLong("lastcleartime", 0);
		// 如果上次清除时间不为0，并且与当前时间间隔不超过1小时，则不进行二次清除
		if (lastcleartime == 0
				|| System.currentTimeMillis() - lastcleartime > 1000 * 60 * 60) {
			SharedPreferences.Editor mEditor = sp.edit();
			mEditor.putLong("lastcleartime", System.currentTimeMillis());
			mEditor.apply();
			// 真正进行清除操作
			CacheThread clearThread = new CacheThread(this, cachehandler, true);
			clearThread.start();
		} else {
			Toast.makeText(this, "成功清除缓存", Toast.LENGTH_SHORT).show();
		}
	}

	// 1000 * 60 * 60缓存有效时长
	public void getCacheSize() {
		// Uses the same one-hour rule as clearCache. Within the hour the label shows the size
		// saved in lastgetsize, and after that a new measuring thread runs.
		SharedPreferences sp = getSharedPreferences("cache", MODE_PRIVATE);
		long lastgettime = sp.getLong("lastgettime", 0);
		long lastgetsize = sp.getLong("lastgetsize", 0);

		// 如果上次重新获取时间不为0，并且与当前时间间隔不超过1小时，则不进行二次刷新
		if (lastgettime == 0
				|| System.currentTimeMillis() - lastgettime > 1000 * 60 * 60) {
			SharedPreferences.Editor mEditor = sp.edit();
			mEditor.putLong("lastgettime", System.currentTimeMillis());
			mEditor.apply();
			CacheThread mCacheThread = new CacheThread(SetActivity.this,
					cachehandler, false);
			mCacheThread.start();
		} else {
			tv_clean_cache
					.setText("清除缓存("
							+ DataCleanManager.getFormatSize(lastgetsize) + ")");
		}
	}

	/**
	 * Created when the activity is built, so messages are handled on the main thread and may touch
	 * the views. Any message other than MSG_CACHE_SIZE is recorded as size 0. After a clear, this
	 * resets lastgetsize and the label shows the formatted zero.
	 */
	Handler cachehandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 重新获取
			long size = msg.what == CacheThread.MSG_CACHE_SIZE ? (Long) msg.obj : 0;
			SharedPreferences sp = getSharedPreferences("cache", MODE_PRIVATE);
			SharedPreferences.Editor mEditor = sp.edit();
			mEditor.putLong("lastgetsize", size);
			mEditor.apply();
			tv_clean_cache
					.setText("清除缓存(" + DataCleanManager.getFormatSize(size) + ")");
		};
	};
	

	@Override
	public void OnResponse(String result, int whichRequest) {
		// A null reply is ignored, leaving the views as they were for every tag.
		if(result == null){
			return;
		}
		switch (whichRequest) {
		case 1:
			ReUpdateVO revo = DataPaser.json2Bean(result, ReUpdateVO.class);
			if (revo != null && revo.getCode().equals("101")) {
				// Compares the server VERSIONNUMBER, parsed as an int, with the installed
				// versionCode. For example, 12 against 11 opens the update dialog, while 11
				// against 11 shows the "latest version" toast.
				if (Integer.parseInt(revo.getData().getVERSIONNUMBER()) > getVersion(getApplicationContext())) {
					final String url = revo.getData().getURL();
					String tip = String.format(getString(R.string.update_description), revo.getData().getVERSIONNUMBER(), revo.getData().getMEMO());
					new AlertDialog.Builder(SetActivity.this).setTitle(getString(R.string.update_title)).setMessage(tip)
							.setPositiveButton(getString(R.string.update_button), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// The server URL is a relative path and is added to the fixed
									// images base.
									downLoadApk("https://www.appserver.example/images/" + url);
								}
							}).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
				} else {
					Toast.makeText(SetActivity.this, "当前已是最新版本了", Toast.LENGTH_LONG).show();
				}
			}
			break;
			case 2:
				NoDisturb disturb = DataPaser.json2Bean(result,NoDisturb.class);
				if(disturb == null){
					break;
				}
				// Only when the code is "101" and the data list is not empty does the first
				// entry's STATUS set the switch. Code "204" turns the switch off, and any other
				// code leaves it as it is.
				if("101".equals(disturb.getCode()) && !disturb.getData().isEmpty()){
					if(disturb.getData().get(0).getSTATUS().equals("T")){
						sbDND.setOn(true);
					}else{
						sbDND.setOn(false);
					}
				}else if("204".equals(disturb.getCode())){
					sbDND.setOn(false);
				}
				break;
			case 3:
				BaseModel baseModel = DataPaser.json2Bean(result,BaseModel.class);
				if(baseModel != null && "101".equals(baseModel.getCode())){
					// The toast reflects the switch as it is now, not the status value that was
					// sent.
					if(sbDND.isOn() == true){
						Toast.makeText(SetActivity.this, "勿扰模式已开启",Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(SetActivity.this, "勿扰模式已关闭",Toast.LENGTH_SHORT).show();
					}
					
				}
				break;
		}
	}

	/**
	 * 
	 * @param context
	 * @return 安装包的版本号
	 */
	private static int getVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 下载apk文件
	 */
	private void downLoadApk(final String url) {
		// When external storage is not mounted, nothing is downloaded and no message is shown.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			final File apkFile = new File(Environment
					.getExternalStorageDirectory().getAbsolutePath(),
					"zbj.apk");
			// An old zbj.apk is removed first because DownloadUtils writes the new file under the
			// same name.
			if (apkFile.exists()) {
				apkFile.delete();
			}
			Toast.makeText(SetActivity.this, "通知栏下载中", Toast.LENGTH_SHORT).show();
			DownloadUtils du = new DownloadUtils(SetActivity.this);
			du.downloadAPK(url, "zbj.apk");
		}

	}
	
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private boolean isNotificationEnabled(Context context) {

        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

	@Override
	public void getChoiceData(int position) {
		// Tries a chain of vendor permission screens in turn; each step catches a failed start and
		// moves on to the next.
		gotoMiuiPermission();
	}	
	/**
	 * 跳转到miui的权限管理页面
	 */
	private void gotoMiuiPermission() {
		Intent i = new Intent("miui.intent.action.APP_PERM_EDITOR");
		ComponentName componentName = new ComponentName("com.miui.securitycenter",
				"com.miui.permcenter.permissions.AppPermissionsEditorActivity");
		i.setComponent(componentName);
		i.putExtra("extra_pkgname", getPackageName());
		try {
			startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
			gotoMeizuPermission();
		}
	}
	/**
	 * 跳转到魅族的权限管理系统
	 */
	private void gotoMeizuPermission() {
		Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// The package is passed as a fixed string here, unlike the other steps, which use
		// getPackageName().
		intent.putExtra("packageName", "com.norsavia.zbj");
		try {
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			gotoHuaweiPermission();
		}
	}

	/**
	 * 华为的权限管理页面
	 */
	private void gotoHuaweiPermission() {
		try {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ComponentName comp = new ComponentName("com.huawei.systemmanager",
					"com.huawei.permissionmanager.ui.MainActivity");
			intent.setComponent(comp);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			// The last fallback opens the standard app details settings for this package.
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					.setData(Uri.fromParts("package", getPackageName(), null));
			startActivity(intent);
		}
	}
}
