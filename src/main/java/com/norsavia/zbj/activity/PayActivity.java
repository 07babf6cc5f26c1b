/*
 * Takes payment for one of three order kinds through WeChat Pay, chosen by the "index" extra (0
 * bill with uuid, 3 shop order from JSON, 4 balance top-up), and shows a 15-minute countdown while
 * the user decides. onCreate runs initData before initView, because the view setup reads the
 * price, index and shop fields that initData pulls from the Intent. The pay button builds
 * RequestParams for the current index and hands them to WxPay, and the outcome comes back as a
 * local PAYWINXIN broadcast. On that broadcast a wallet top-up is posted to the server, whose
 * reply arrives in OnResponse, while a plain success clears the paid goods from the cart in
 * onFinish.
 */
package com.norsavia.zbj.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavia.util.DataPaser;
import com.norsavia.util.ImageLoadUtils;
import com.norsavia.util.PrefrenceUtils;
import com.norsavia.zbj.R;
import com.norsavia.zbj.base.BaseActivityHX;
import com.norsavia.zbj.base.db.dao.ShopsCartDao;
import com.norsavia.zbj.callback.HttpListener;
import com.norsavia.zbj.dialog.ToastUtil;
import com.norsavia.zbj.network.C2BHttpRequest;
import com.norsavia.zbj.view.CircleImageView;
import com.norsavia.zbj.view.downview.CountdownView;
import com.norsavia.zbj.vo.BaseModel;
import com.norsavia.zbj.vo.Detail;
import com.norsavia.zbj.vo.OrderRequest;
import com.norsavia.zbj.weixin.WxPay;
import com.lidroid.xutils.http.RequestParams;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * @ClassName: PayActivity.java
 * @Description: 支付通道
 *
 */
@SuppressLint("NewApi")
public class PayActivity extends BaseActivityHX implements View.OnClickListener,HttpListener{
	private RelativeLayout  bill_layout,rel_wx_pay;
	private LinearLayout o2o_layout;
	private TextView tvBill,title,tv_shangjia;
	private CircleImageView me_image;
	private TextView bill_price,tv_total_price;
	private ImageView cb_setdefault;
	private TextView login_textView04;
	/**
	 * Loader handle from ImageLoadUtils.initImageLoad, passed back in on every loadImage call.
	 */
	private Object[] imageLoadObj;
	/**
	 * Order kind from the "index" extra, -1 when absent; only 0, 3 and 4 get their own layout and
	 * parameters.
	 */
	private int index;
	/**
	 * Price string shown in labels and sent as VAL or ADDBALANCE; it is used as-is, with no
	 * parsing.
	 */
	private String orderPrice;
	private String uuid;
	private RequestParams params;
	private String NAME;//o2o 的名字
	/**
	 * Order JSON from the Intent, parsed into orderRequest only when the pay button is pressed.
	 */
	private String data;
	private String SHOPID;
	private String STATE;
	private String ORDERNO;
	private String IMG;
	private ShopsCartDao shopsCartDao;
	private CountdownView mVCountDownTime;
	public static final String PAYWINXIN = "BROADCASTVAR_PAYWINXIN";
	public static final String WINXINLOGIN = "BROADCASTVAR_WINXINLGGIN";


	/**
	 * Receives the WeChat Pay result sent on the local broadcast manager; registered in initData
	 * and removed in onDestroy.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A missing extra defaults to 2, which is neither ERR_OK nor ERR_USER_CANCEL, so only
			// the silent default branch runs.
			int errCode = intent.getIntExtra("errCode", 2);
			if(action.equals(PAYWINXIN)){
				// Success while WxPay.isWallet is set takes the wallet path; the reply to this
				// request arrives in OnResponse with requestCode 1.
				if(WxPay.isWallet && errCode == BaseResp.ErrCode.ERR_OK){
					// 充值成功后把金额加到钱包
					String userId = PrefrenceUtils.getStringUser_("userId", PayActivity.this);
					String mobile = PrefrenceUtils.getStringUser_("MOBILE", PayActivity.this);
					String userName = PrefrenceUtils.getStringUser_("USERNAME", PayActivity.this);
					String  timestamp = System.currentTimeMillis() + "";
					// The key is derived from the user id and the same timestamp string that is
					// sent as TIMESTAMP.
					String  fkey = c2BHttpRequest.getKey(userId + "", timestamp);
					c2BHttpRequest.getHttpResponse("https://www.community.example/appcloud/appcity/addWallet.do" + "?USERID=" + userId + "&MOBILE=" + mobile 
							+ "&USERNAME=" + userName + "&ADDBALANCE=" + orderPrice + "&FKEY=" + fkey + "&TIMESTAMP=" + timestamp, 1);
					Log.e("1234", "URL=" +  "https://www.community.example/appcloud/appcity/addWallet.do" + "?USERID=" + userId + "&MOBILE=" + mobile 
							+ "&USERNAME=" + userName + "&ADDBALANCE=" + orderPrice + "&TIMESTAMP=" + timestamp);
				}else{
					// ERR_USER_CANCEL only shows a toast and keeps the screen open so the user can
					// retry; ERR_OK runs cart cleanup and closes the screen.
					switch (errCode) {
					case BaseResp.ErrCode.ERR_USER_CANCEL:
						ToastUtil.showMessage(getApplicationContext(), "取消支付");
						break;
					case BaseResp.ErrCode.ERR_OK:
						ToastUtil.showMessage(getApplicationContext(), "支付成功");
						onFinish();
						break;

					default:
						break;
					}

				}

			}
		}
	};

	/**
	 * Created in initData with this activity as its HttpListener, so responses are delivered to
	 * OnResponse.
	 */
	C2BHttpRequest c2BHttpRequest = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_activity_layout);
		// Must run first: initView reads index, orderPrice, IMG and NAME, and would show null
		// values otherwise.
		initData();
		initView();
	}
	protected void initView(){
		
		bill_layout = (RelativeLayout) findViewById(R.id.bill_layout);
		o2o_layout = (LinearLayout) findViewById(R.id.o2o_layout);
		title = (TextView)findViewById(R.id.title);
		tvBill = (TextView) findViewById(R.id.bill);
		me_image = (CircleImageView) findViewById(R.id.me_image);
		bill_price = (TextView) findViewById(R.id.bill_price);
		cb_setdefault = (ImageView) findViewById(R.id.cb_setdefault);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		tv_shangjia = (TextView) findViewById(R.id.tv_shangjia);
		
		
		rel_wx_pay = (RelativeLayout) findViewById(R.id.rel_wx_pay);
		findViewById(R.id.regis_back).setOnClickListener(this);
		login_textView04 = (TextView) findViewById(R.id.login_textView04);
		login_textView04.setText("确认支付" + "¥" + orderPrice);
		login_textView04.setOnClickListener(this);
		
		cb_setdefault.setOnClickListener(this);
		rel_wx_pay.setOnClickListener(this);
		
		
		String photo = PrefrenceUtils.getStringUser("photo", this);
		// A stored photo value of "0" means no avatar, so the default image stays in place.
		if(!photo.equals("0")){
			ImageLoadUtils.loadImage(imageLoadObj, "https://www.community.example/images/" + photo, me_image);
		}
		
		String address = PrefrenceUtils.getStringUser("HOUSING", this);
		title.setText(address);
		mVCountDownTime = (CountdownView) findViewById(R.id.id_cv_home_count_down);
		// Index 0 reads the bill uuid here, not in initData; any other index leaves uuid null, and
		// index -1 keeps the default layout.
		if(index == 0){
			uuid = getIntent().getStringExtra("uuid");
			bill_layout.setVisibility(View.VISIBLE);
			o2o_layout.setVisibility(View.GONE);
			bill_price.setText("¥" + orderPrice);
			tvBill.setText("物业缴费");
			
		}else if(index == 3){
			ImageLoadUtils.loadImage(imageLoadObj, "https://www.community.example/images/" + IMG, (ImageView)findViewById(R.id.head));
			tv_total_price.setText("¥" + orderPrice);
			tv_shangjia.setText(NAME);
		}else if(index == 4){
			tvBill.setText("充值余额");
			bill_layout.setVisibility(View.VISIBLE);
			o2o_layout.setVisibility(View.GONE);
			bill_price.setText("¥" + orderPrice);
		}
		
		// When the countdown ends it only stops the view; the screen stays open and paying is
		// still possible.
		mVCountDownTime.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {

			@Override
			public void onEnd(CountdownView cv) {
                mVCountDownTime.stop();
			}

		});

		// 900000 ms is 15 minutes.
		mVCountDownTime.start(900000);
	}
	protected void initData(){
		imageLoadObj = ImageLoadUtils.initImageLoad(this);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		// Read from the Intent; in the pay step, index 3 also depends on the shop fields loaded
		// below.
		index = getIntent().getIntExtra("index", -1);
		orderPrice = getIntent().getStringExtra("price");

		if(index == 3){
			NAME = getIntent().getStringExtra("NAME");
			IMG = getIntent().getStringExtra("IMG");
			data = getIntent().getStringExtra("data");
			SHOPID = getIntent().getStringExtra("SHOPID");
			STATE = getIntent().getStringExtra("STATE");
			ORDERNO = getIntent().getStringExtra("ORDERNO");
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(PAYWINXIN);
		// Registered with the local manager, so only broadcasts sent inside this app reach the
		// receiver.
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver field is assigned at construction and never cleared, so this always
		// unregisters what initData registered.
		if(receiver != null ){
			LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		}
	}

	@Override
	@SuppressLint("NewApi")
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back on key-down is consumed and routed to the same confirmation dialog as the back
		// button in the title bar.
		if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
		{ 
			onExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("NewApi")
	private void onExit()
	{
		AlertDialog.Builder dialog;
		dialog=new AlertDialog.Builder(this);
		dialog.setTitle("支付：");
		dialog.setMessage("确定退出支付吗");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		// The negative button has no action; the AlertDialog dismisses itself and the payment
		// screen stays.
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dialog.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regis_back:
			onExit();
			break;

		case R.id.login_textView04:
			// A fresh RequestParams each tap, so parameters from an earlier attempt never carry
			// over; USERID is added for every index.
			params =  new RequestParams();
			String userId = PrefrenceUtils.getStringUser_("userId", PayActivity.this);
			params.addBodyParameter("USERID",userId);
			// selectIndex 0 means the WeChat option was unticked, so no request is built.
			if(selectIndex == 0){
				ToastUtil.showMessage(getApplicationContext(), "请选择支付方式");
				break;

			}


			String communityId = PrefrenceUtils.getStringUser("COMMUNITYID", PayActivity.this);
			if(index == 0){
				String timestamp = System.currentTimeMillis() + "";
				// Bill payments derive the key from the community id, shop orders from SHOPID, and
				// top-ups from the user id.
				String fkey = c2BHttpRequest.getKey(communityId + "", timestamp);
				params.addBodyParameter("FKEY", fkey);
				params.addBodyParameter("TIMESTAMP", timestamp);
				params.addBodyParameter("OPERID", PrefrenceUtils.getStringUser("OPERID", PayActivity.this));
				params.addBodyParameter("COMMUNITYID", communityId);
				params.addBodyParameter("ORDERNUM", uuid);
				params.addBodyParameter("VAL", orderPrice);
				params.addBodyParameter("TYPE", "WY");
				params.addBodyParameter("PAYTYPE", "W");
				params.addBodyParameter("PLATFORM", "1");
			}else if(index == 3){
				// The order JSON is parsed again on every tap and patched with pay type W, ORDERNO
				// and STATE before being sent back as DATA.
				orderRequest = DataPaser.json2Bean(data, OrderRequest.class);
				// If the JSON fails to parse, params hold only USERID, and WxPay is still started
				// with them.
				if(orderRequest != null ){
					orderRequest.getMaster().setPayType("W");
					orderRequest.getMaster().setORDERNO(ORDERNO);
					orderRequest.getMaster().setSTATE(STATE);
					String timestamp = System.currentTimeMillis() + "";
					String fkey = c2BHttpRequest.getKey(SHOPID + "", timestamp);

					params.addBodyParameter("FKEY", fkey);
					params.addBodyParameter("TIMESTAMP", timestamp);
					String bean2Json = DataPaser.bean2Json(orderRequest);
					params.addBodyParameter("DATA", bean2Json);
					params.addBodyParameter("SHOPID", SHOPID);
					params.addBodyParameter("PLATFORM", "1");
				}

			}else if(index == 4){
				String timestamp = System.currentTimeMillis() + "";
				String fkey = c2BHttpRequest.getKey(userId + "", timestamp);
				params.addBodyParameter("FKEY", fkey);
				params.addBodyParameter("TIMESTAMP", timestamp);
				params.addBodyParameter("VAL", orderPrice);
				params.addBodyParameter("PLATFORM", "1");
				params.addBodyParameter("TYPE", "CZ");
			}

			// WxPay gets the params and index; its result returns through the PAYWINXIN broadcast,
			// not through a return value.
			new WxPay(PayActivity.this, params,index);

			break;
		case R.id.cb_setdefault:
			// Toggles between 1 (WeChat chosen, wx_ok icon) and 0 (unchosen icon); the pay button
			// checks this value.
			if(selectIndex == 1){
				selectIndex = 0;
				cb_setdefault.setBackground(getResources().getDrawable(R.drawable.wx_ok_unchoose));
			}else{
				selectIndex = 1;
				cb_setdefault.setBackground(getResources().getDrawable(R.drawable.wx_ok));
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void destroy() {
		finish();
	}
	/**
	 * Starts at 1, so WeChat Pay is selected when the screen opens.
	 */
	private int selectIndex = 1;
	@Override
	public void OnResponse(String data, int requestCode) {
		// Any non-null reply shows the server message if it parses as BaseModel and then closes
		// the screen, whatever the message says; a null reply changes nothing.
		if(data != null){
			Log.e("1234", data);
			BaseModel baseModel = DataPaser.json2Bean(data, BaseModel.class);
			if(baseModel != null){
				Toast.makeText(this, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
			}
			finish();
		}

	}

	/**
	 * Set only by an index-3 pay tap whose JSON parsed; for other kinds it stays null and the cart
	 * is not touched.
	 */
	OrderRequest orderRequest;
	public void onFinish(){
		shopsCartDao = new ShopsCartDao(this);
		// Deletes each ordered product from the local cart by its product id, so paid goods do not
		// reappear in the cart.
		if(orderRequest != null ){
			for(Detail dd : orderRequest.getDetail()){
				shopsCartDao.deleteGood(dd.getProdId());
			}
			
		}

		finish();
	}

}
