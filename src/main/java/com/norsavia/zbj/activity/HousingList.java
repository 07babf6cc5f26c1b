/*
 * Shows the signed-in user's housing units fetched from a server and lets the user make one
 * current, delete one, or have a default picked automatically. onCreate builds the HTTP helper,
 * initView wires the list and pull-to-refresh, and initData sends request code 1, whose response
 * in OnResponse fills rsHousing and the adapter. A tap copies the chosen unit into user
 * preferences on a worker thread, broadcasts "YZXLOGIIN" and posts to handler to close. A long
 * press opens CommonHintDialog, which calls getChoiceData to send delete request code 2; its
 * response drops the row and rewrites the preferences from what remains.
 */
package com.norsavia.zbj.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.norsavia.util.DataPaser;
import com.norsavia.util.PrefrenceUtils;
import com.norsavia.util.Util;
import com.norsavia.zbj.R;
import com.norsavia.zbj.adapter.HousingListAdapter;
import com.norsavia.zbj.base.MBaseActivity;
import com.norsavia.zbj.callback.HttpListener;
import com.norsavia.zbj.dialog.ToastUtil;
import com.norsavia.zbj.fragment.HomeFragment;
import com.norsavia.zbj.network.C2BHttpRequest;
import com.norsavia.zbj.view.CommonHintDialog;
import com.norsavia.zbj.vo.BaseModel;
import com.norsavia.zbj.vo.RsHousing;

/**
 * Activity that owns the housing list; it is its own click, adapter, HTTP and dialog listener, so
 * every callback below lands on this instance.
 */
@SuppressLint("NewApi")
public class HousingList extends MBaseActivity implements View.OnClickListener, HousingListAdapter.HouseListListener, HttpListener, CommonHintDialog.onCheckedChanged {
	private ListView message_listView1;
	/**
	 * Last parsed list; taps, deletes and getChoiceData index into it, so they rely on a code-1
	 * response having set it.
	 */
	RsHousing rsHousing;
	private String onResponseResult;
	private C2BHttpRequest c2BHttpRequest;
	private HousingListAdapter myadapter;
	private SwipeRefreshLayout main_srl_view;
	/**
	 * Intent extra "num"; the value 2 opens the "house deleted" dialog in onCreate.
	 */
	private int num;
	private RsHousing.Housing infoVO;
	/**
	 * Static, so it is shared with any other code that sets it; initData clears it after each
	 * request.
	 */
	public static boolean isRefresh = true;// 是否需要在onResume时刷新房屋列表
	private int index;// 为1时加载列表后直接使用默认房屋信息进行认证

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.housing_laout);
		 // Defaults to 0, so without the extra no automatic selection happens.
		 index = getIntent().getIntExtra("index", 0);
		num = getIntent().getIntExtra("num", 0);
		// The dialog is shown, but the list request below is still sent.
		if (num == 2) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("删除房屋");
			builder.setMessage("当前绑定房屋已被删除");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// finish() only schedules the close, so the HomeFragment flags set afterwards
					// still take effect.
					finish();
					HomeFragment.isRefresh = true;
					HomeFragment.isgetHous = true;
					dialog.dismiss();
				}
			});
			// Not cancelable, so the user can only leave through the confirm button.
			builder.setCancelable(false);
			builder.show();
		}
		// This activity is passed as both context and listener, so responses come back to
		// OnResponse.
		c2BHttpRequest = new C2BHttpRequest(this, this);
		c2BHttpRequest.setShow(true);// 不隐藏提示框
		initView();
		initData();
	}

	/**
	 * Signs the request by passing the stored mobile and the current millisecond time to getKey;
	 * request code 1 routes the reply to the list branch of OnResponse.
	 */
	private void initData() {
		String mobile = PrefrenceUtils.getStringUser("MOBILE", this);
		String timeStamp = System.currentTimeMillis() + "";
		String fkey = c2BHttpRequest.getKey(mobile, timeStamp);
		String url = "https://service.example/cloud/appcity/getMyUnit.do?" + "MOBILE=" + mobile + "&FKEY=" + fkey + "&TIMESTAMP=" + timeStamp;
		c2BHttpRequest.getHttpResponse(url, 1);
		// Cleared right after sending, so the onResume that follows onCreate does not send a
		// second request.
		isRefresh = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isRefresh) {
			initData();
		}
	}

	private void initView() {
		main_srl_view = (SwipeRefreshLayout) findViewById(R.id.main_srl_view);
		// Pull-to-refresh waits 2 seconds, stops the spinner, then reloads the list.
		main_srl_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				main_srl_view.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The delayed runnable may run after the activity is gone; returning
						// avoids touching views or sending a request then.
						if (isDestroyed()) {
							return;
						}
						main_srl_view.setRefreshing(false);
						initData();
					}
				}, 2 * 1000);
			}
		});

		// 设置下拉刷新的按钮的颜色
		main_srl_view.setColorSchemeResources(R.color.black, R.color.black, R.color.black);
		// 设置圆圈背景的颜色
		main_srl_view.setProgressBackgroundColorSchemeResource(R.color.white);

		message_listView1 = (ListView) findViewById(R.id.message_listView1);
		message_listView1.setOnItemClickListener(new myOnitemClick());

		// A long press opens dialog type 3 carrying the row position; the dialog reports back
		// through getChoiceData.
		message_listView1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				CommonHintDialog dialog = new CommonHintDialog(HousingList.this, R.style.dialog, 3);
				dialog.setPosition(position);
				dialog.setOnCheckedChanged(HousingList.this);
				dialog.show();
				// Returning true consumes the press so the normal item click does not also fire.
				return true;
			}
		});

		findViewById(R.id.add_housing).setOnClickListener(this);
		findViewById(R.id.regis_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regis_back:
			finish();
			break;
		case R.id.add_housing:// 添加房屋
			openActivity(HouseAuthorityDetailsActivity.class);
			break;
		}

	}

	/**
	 * Makes the tapped unit current. Rows with STATE "P" are refused with a toast; the position
	 * maps straight into rsHousing's list, which is the same list the adapter was built from.
	 */
	public class myOnitemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			final RsHousing.Housing infoVO = rsHousing.getData().get(position);
			if (infoVO.getSTATE().equals("P")) {
				Toast.makeText(HousingList.this, "该房屋还没有审核通过...", Toast.LENGTH_SHORT).show();
				return;
			}
			Util.showLoadDialog(HousingList.this, "房屋切换中,请稍候...");
			// Preferences are written off the main thread; handler message 1 then shows the toast,
			// dismisses the loader and finishes on the UI thread.
			new Thread() {
				public void run() {
					String userId = PrefrenceUtils.getStringUser("userId", getApplicationContext());
					// A null cell name becomes an empty string. Example: community "A", block "B",
					// no cell, unit "101" gives "AB101室".
					PrefrenceUtils.saveUser("HOUSING", infoVO.getCOMMUNITYNAME() + infoVO.getBLOCKNAME()+ (infoVO.getCEllNAME()==null?"":infoVO.getCEllNAME()) + infoVO.getUNITNO() + "室", getApplicationContext());
					PrefrenceUtils.saveUser("HOUSE", infoVO.getCOMMUNITYNAME() + infoVO.getBLOCKNAME()+ (infoVO.getCEllNAME()==null?"":infoVO.getCEllNAME()), getApplicationContext());
					PrefrenceUtils.saveUser("HOUSINGINFO", infoVO.getBLOCKNAME() +(infoVO.getCEllNAME()==null?"":infoVO.getCEllNAME()) + infoVO.getUNITNO() + "室", getApplicationContext());
					PrefrenceUtils.saveUser("UNITID", infoVO.getUNITID() + "", getApplicationContext());
					PrefrenceUtils.saveUser("BLOCKID", infoVO.getBLOCKID() + "", getApplicationContext());
					PrefrenceUtils.saveUser("BLOCKNO", infoVO.getBLOCKNO() + "", getApplicationContext());
					PrefrenceUtils.saveUser("UNITAREA", infoVO.getUNITAREA() + "", getApplicationContext());
					PrefrenceUtils.saveUser("COMMUNITYID", infoVO.getCOMMUNITYID() + "", getApplicationContext());
					PrefrenceUtils.saveUser("OPERID", infoVO.getOPERID() + "", getApplicationContext());
					PrefrenceUtils.saveUser("state", "3", getApplicationContext());
					PrefrenceUtils.saveUser("CELLID", infoVO.getCELLID() + "", getApplicationContext());
					PrefrenceUtils.saveUser("CELLNO", infoVO.getCELLNO() + "", getApplicationContext());
					PrefrenceUtils.saveUser("CELLNAME", infoVO.getCEllNAME() + "", getApplicationContext());
					// Key built from community id, block number, unit number and the stored
					// userId.
					PrefrenceUtils.saveUser("CALLINFO", infoVO.getCOMMUNITYID() + infoVO.getBLOCKNO() + infoVO.getUNITNO() + userId, getApplicationContext());
					PrefrenceUtils.saveUser("HOUSINGBYNO", infoVO.getCOMMUNITYID() + infoVO.getBLOCKNO() + (infoVO.getCELLNO() == null ? "" : infoVO.getCELLNO()) + infoVO.getUNITNO(), getApplicationContext());
					PrefrenceUtils.saveUser("LOGINTOKEN", infoVO.getLOGINTOKEN(), getApplicationContext());
					PrefrenceUtils.saveUser("USERTYPE", infoVO.getUSERTYPE(), getApplicationContext());
					PrefrenceUtils.saveUser("IDCARDFLAG", infoVO.getIDCARDFLAG() + "", getApplicationContext());
					// Emptied so values stored for the previously selected unit are not kept.
					PrefrenceUtils.saveUser("MAC", "", getApplicationContext());
					PrefrenceUtils.saveUser("INDOORUNITID", "", getApplicationContext());
					// Sent after all writes so receivers read the new unit's values.
					HousingList.this.sendBroadcast(new Intent("YZXLOGIIN"));
					handler.sendEmptyMessage(1);
				}
			}.start();
		}
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread.
	 * Message 1 ends a manual switch and closes the screen; message 2 ends the automatic selection
	 * and leaves it open.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				ToastUtil.showMessage(getApplicationContext(), "切换成功");
				Util.dismissLoadDialog();
				finish();
				break;
			case 2:
				ToastUtil.showMessage(getApplicationContext(), "认证成功");
				Util.dismissLoadDialog();
				break;
			}
		}
	};

	/**
	 * Row chosen for deletion; stored by getChoiceData and read by the code-2 response to remove
	 * that same row.
	 */
	private int position;

	/**
	 * Null results are ignored; request code 1 is the list load, 2 is a delete.
	 */
	@Override
	public void OnResponse(String result, int requestCode) {
		this.onResponseResult = result;
		if (onResponseResult != null) {
			switch (requestCode) {
			case 1:
				rsHousing = DataPaser.json2Bean(onResponseResult, RsHousing.class);
				// Only code "101" is handled; a parse failure or any other code leaves the list as
				// it was.
				if (rsHousing != null && "101".equals(rsHousing.getCode())) {
					// An empty list clears the adapter from the view; myadapter itself keeps its
					// old instance.
					if (rsHousing.getData().size() == 0) {
						ToastUtil.showMessage1(this, "当前没有消息数据！", 300);	
						message_listView1.setAdapter(null);
					} else{
					myadapter = new HousingListAdapter(this, rsHousing.getData(), this);
					message_listView1.setAdapter(myadapter);
						// When the screen was opened with index 1, the default unit becomes
						// current without a tap.
						if (index == 1) {// 直接使用默认房屋信息
							Util.showLoadDialog(HousingList.this, "认证中,请稍候...");
							new Thread() {
								public void run() {
								
									// Local index shadows the field; it is the position returned
									// by Util.getDefaultHouse for this list.
									int index = Util.getDefaultHouse(rsHousing.getData());
									RsHousing.Housing infoVO = rsHousing.getData().get(index);
									PrefrenceUtils.saveUser("HOUSING", infoVO.getCOMMUNITYNAME() + infoVO.getBLOCKNAME() + (infoVO.getCEllNAME() == null ? "" : infoVO.getCEllNAME()) + infoVO.getUNITNO() + "室", getApplicationContext());
									PrefrenceUtils.saveUser("HOUSE", infoVO.getCOMMUNITYNAME() + infoVO.getBLOCKNAME() + (infoVO.getCEllNAME() == null ? "" : infoVO.getCEllNAME()), getApplicationContext());
									PrefrenceUtils.saveUser("HOUSINGINFO", infoVO.getBLOCKNAME() + (infoVO.getCEllNAME() == null ? "" : infoVO.getCEllNAME()) + infoVO.getUNITNO() + "室", getApplicationContext());
									PrefrenceUtils.saveUser("UNITID", infoVO.getUNITID() + "", getApplicationContext());
									PrefrenceUtils.saveUser("BLOCKID", infoVO.getBLOCKID() + "", getApplicationContext());
									PrefrenceUtils.saveUser("BLOCKNO", infoVO.getBLOCKNO() + "", getApplicationContext());
									PrefrenceUtils.saveUser("UNITAREA", infoVO.getUNITAREA() + "", getApplicationContext());
									PrefrenceUtils.saveUser("COMMUNITYID", infoVO.getCOMMUNITYID() + "", getApplicationContext());
									PrefrenceUtils.saveUser("state", "3", getApplicationContext());
									PrefrenceUtils.saveUser("CELLID", infoVO.getCELLID() + "", getApplicationContext());
									PrefrenceUtils.saveUser("CELLNO", infoVO.getCELLNO() + "", getApplicationContext());
									PrefrenceUtils.saveUser("CELLNAME", infoVO.getCEllNAME() + "", getApplicationContext());
									// Unlike the tap path, this key uses the cell number and no
									// userId.
									PrefrenceUtils.saveUser("CALLINFO", infoVO.getCOMMUNITYID() + infoVO.getBLOCKNO() + infoVO.getCELLNO() + infoVO.getUNITNO(), getApplicationContext());
									PrefrenceUtils.saveUser("USERTYPE", infoVO.getUSERTYPE(), getApplicationContext());
									PrefrenceUtils.saveUser("IDCARDFLAG", infoVO.getIDCARDFLAG() + "", getApplicationContext());
									HousingList.this.sendBroadcast(new Intent("YZXLOGIIN"));
									// Message 2 shows the toast and hides the loader but keeps the
									// list open.
									handler.sendEmptyMessage(2);
								}
							}.start();
					}
					}
				}
				break;
			case 2:
				// On success the row saved by getChoiceData is removed and the current unit is
				// rewritten: no rows left gives state "1" with COMMUNITYID cleared, a pending
				// first row gives state "2", otherwise the default unit becomes current.
				BaseModel baseModel = DataPaser.json2Bean(onResponseResult, BaseModel.class);
				if (baseModel != null) {
					if ("101".equals(baseModel.getCode())) {
						ToastUtil.showMessage(this, baseModel.getMsg());
						rsHousing.getData().remove(position);
						myadapter.setData(rsHousing.getData());
						if(rsHousing.getData().size() == 0){
							PrefrenceUtils.saveUser("state", "1", this);
							PrefrenceUtils.saveUser("COMMUNITYID", "", this);
						}else{
						// Only the first remaining row's STATE decides the pending case.
						if (rsHousing.getData().get(0).getSTATE().equals("P")) {
							// 将房屋信息置为空
							PrefrenceUtils.saveUser("state", "2", this);// 待审核
							PrefrenceUtils.saveUser("COMMUNITYID", "", this);
						} else {

							// Same default-unit lookup as the automatic selection in the list
							// branch.
							int index = Util.getDefaultHouse(rsHousing.getData());
							infoVO = rsHousing.getData().get(index);
							PrefrenceUtils.saveUser("HOUSING", infoVO.getCOMMUNITYNAME() + infoVO.getBLOCKNAME() + (infoVO.getCEllNAME() == null ? "" : infoVO.getCEllNAME()) + infoVO.getUNITNO() + "室", this);
							PrefrenceUtils.saveUser("HOUSE", infoVO.getCOMMUNITYNAME() + infoVO.getBLOCKNAME() + (infoVO.getCEllNAME() == null ? "" : infoVO.getCEllNAME()), getApplicationContext());
							PrefrenceUtils.saveUser("HOUSINGBYNO", infoVO.getCOMMUNITYID() + infoVO.getBLOCKNO() + (infoVO.getCELLNO() == null ? "" : infoVO.getCELLNO()) + infoVO.getUNITNO(), this);
							PrefrenceUtils.saveUser("BLOCKNO", infoVO.getBLOCKNO() + "", this);
							PrefrenceUtils.saveUser("OPERID", infoVO.getOPERID() + "", this);
							PrefrenceUtils.saveUser("UNITAREA", infoVO.getUNITAREA() + "", this);
							PrefrenceUtils.saveUser("UNITID", infoVO.getUNITID() + "", this);
							PrefrenceUtils.saveUser("BLOCKID", infoVO.getBLOCKID() + "", this);
							PrefrenceUtils.saveUser("COMMUNITYID", infoVO.getCOMMUNITYID() + "", this);
							PrefrenceUtils.saveUser("CELLID", infoVO.getCELLID() + "", this);
							PrefrenceUtils.saveUser("CELLNO", infoVO.getCELLNO() + "", this);
							PrefrenceUtils.saveUser("CELLNAME", infoVO.getCEllNAME() + "", this);
							PrefrenceUtils.saveUser("state", "3", this);
							PrefrenceUtils.saveUser("CALLINFO", infoVO.getCOMMUNITYID() + infoVO.getBLOCKNO() + infoVO.getCELLNO() + infoVO.getUNITNO(), this);
							PrefrenceUtils.saveUser("USERTYPE", infoVO.getUSERTYPE(), getApplicationContext());
							PrefrenceUtils.saveUser("IDCARDFLAG", infoVO.getIDCARDFLAG() + "", getApplicationContext());
							sendBroadcast(new Intent("YZXLOGIIN"));
							PrefrenceUtils.saveUser("state", "3", this);// 默认
						}
						}
						// The HomeFragment flags ask the home screen to reload its housing data.
						finish();
						HomeFragment.isRefresh = true;
						HomeFragment.isgetHous = true;
					} else {
						// On failure the server message is shown and the state is set to "1".
						ToastUtil.showMessage(this, baseModel.getMsg());
						PrefrenceUtils.saveUser("state", "1", this);// 未认证
					}
				}
				break;
			}
		}
	}

	/**
	 * Deletion callback from CommonHintDialog. The request is signed with the row's RID instead of
	 * the mobile, and code 2 routes the reply to the delete branch.
	 */
	@Override
	public void getChoiceData(int position) {
		this.position = position;
		int id = rsHousing.getData().get(position).getRID();
		String timeStamp = System.currentTimeMillis() + "";
		String fkey = c2BHttpRequest.getKey(id + "", timeStamp);
		String url = "https://service.example/cloud/appcity/deleteMyUnit.do?" + "RID=" + id + "&FKEY=" + fkey + "&TIMESTAMP=" + timeStamp;
		c2BHttpRequest.getHttpResponse(url, 2);
	}
}
