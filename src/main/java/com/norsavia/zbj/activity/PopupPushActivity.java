/*
 * Handles a push notification tapped while the app is in the foreground, reading its "type" extra
 * to decide what happens. Most types open one screen with NEW_TASK and CLEAR_TOP. Type "14" first
 * starts the ConnectionService and stores the notification summary for MainActivity. Type "110"
 * instead starts a looping alarm sound and repeating vibration, and the TimeCount timer stops both
 * after 40 seconds.
 */
package com.norsavia.zbj.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.util.Log;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.norsavia.util.Util;
import com.norsavia.zbj.R;
import com.yzx.service.ConnectionService;

import java.util.Map;

/**
 * 应用在前台时通知打开的页面
 * */

public class PopupPushActivity extends AndroidPopupActivity {
	private static final String TAG = "PopupPushActivity";
	private Vibrator vibrator;
    /**
     * Timer for the current alarm; when non-null, a new "110" push first cancels it and releases
     * its player.
     */
    private TimeCount time;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pop);

	};

	/**
	 * 系统通知在前台弹窗回调方法
	 * @param title 标题
	 * @param dooraddress 摘要，即内容
	 * @param map 服务端推送的Extra信息
	 */
	@Override
	protected void onSysNoticeOpened(String title, String dooraddress, Map<String, String> map) {
		PushServiceFactory.getCloudPushService();
		// Default when the extras lack a "type" key; "1" matches no branch, so it ends in
		// MainActivity.
		String type = "1";
		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				// If several entries had key "type", the last one iterated wins.
				if(entry.getKey().equals("type")){
					type =  entry.getValue();
				}
				Log.i(TAG, "自定义参数 Key=" + entry.getKey() + " , Value=" + entry.getValue());
			}

		}
		if(type.equals("14")){
			startYZX();
			// Stored in the static Util.dooraddress before MainActivity is opened.
			Util.dooraddress = dooraddress;
			Intent intent = new Intent(this,MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}else if(type.equals("2")){
			Intent intent = new Intent(this,HousingList.class);
			intent.putExtra("index", 1);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}else if(type.equals("4")){
			Intent intent = new Intent(this,HousingList.class);
			intent.putExtra("num", 2);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}else if(type.equals("13")){
			Intent intent = new Intent(this,NoticeList.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}else if(type.equals("15")){
			Intent intent = new Intent(this,BillList.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}else if(type.equals("110")){

			
			vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Pattern of 500 ms off, 2 s on, 500 ms off, 2 s on; repeat index 2 loops from the
			// third entry until vibrator.cancel().
			vibrator.vibrate(new long[]{500, 2*1000, 500, 2*1000},2);
			if (time != null) {
				time.cancel();
				mp.release();
			}
			mp = MediaPlayer.create(this, R.raw.alarm);
			mp.setLooping(true);
			mp.start();
			// 40000 ms with 1-second ticks; only onFinish does work, stopping the sound and
			// vibration after 40 seconds.
			time = new TimeCount(40000, 1000);// 构造CountDownTimer对象
			time.start();
		}
		else{
			Intent intent = new Intent(this,MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}

	}
	MediaPlayer mp = null;

	class TimeCount extends CountDownTimer{
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		@SuppressLint({ "ResourceAsColor", "NewApi" })
		public void onFinish() {// 计时完毕
			// Stops and releases the shared player and cancels the vibrator set up by the last
			// "110" notice.
			mp.stop();
			mp.release();
			vibrator.cancel();
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程

		};
	}
	private void startYZX(){
		Intent intent = new Intent(this, ConnectionService.class);
		startService(intent);
		// Sent right after the service start; the action string is used exactly as written.
		sendBroadcast(new Intent("YZXLOGIIN"));
	}


}
