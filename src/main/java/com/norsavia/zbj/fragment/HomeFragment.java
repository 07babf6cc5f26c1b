/*
 * Drives the home tab of a residential-community app: a pull-to-refresh page with an ad banner, a
 * scrolling notice marquee, a fixed grid of eight service shortcuts and a header that reflects the
 * stored login/house state. Network calls go through one C2BHttpRequest whose answers all arrive
 * in OnResponse, keyed by a flag: 4 for ads, 1 for notices, 2 for the user's house units. The
 * calls are chained: initData asks for ads, the ad answer asks for notices, and the notice answer
 * asks for units while isgetHous is set. The unit answer writes the house fields and the "state"
 * preference ("0" to "3") back, then calls inResume to redraw the header and restart the chain.
 * The static flags isRefresh and isgetHous are shared by every instance.
 */
package com.norsavia.zbj.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norsavia.util.DataPaser;
import com.norsavia.util.GlideImageLoader;
import com.norsavia.util.PrefrenceUtils;
import com.norsavia.util.Util;
import com.norsavia.zbj.R;
import com.norsavia.zbj.activity.BillList;
import com.norsavia.zbj.activity.ContactPropertyList;
import com.norsavia.zbj.activity.FeedbackList;
import com.norsavia.zbj.activity.GuestPassActivity;
import com.norsavia.zbj.activity.HouseAuthorityDetailsActivity;
import com.norsavia.zbj.activity.HouseLeaseList;
import com.norsavia.zbj.activity.HousingList;
import com.norsavia.zbj.activity.HtmlLoad;
import com.norsavia.zbj.activity.HuhutongActivity;
import com.norsavia.zbj.activity.Login_Activity;
import com.norsavia.zbj.activity.MainActivity;
import com.norsavia.zbj.activity.MaintainList;
import com.norsavia.zbj.activity.Message_detail;
import com.norsavia.zbj.activity.NoticeList;
import com.norsavia.zbj.callback.HttpListener;
import com.norsavia.zbj.dialog.ToastUtil;
import com.norsavia.zbj.network.C2BHttpRequest;
import com.norsavia.zbj.view.NoScrollGridView;
import com.norsavia.zbj.view.SubPtrClassicFrameLayout;
import com.norsavia.zbj.view.UpMarqueeTextView;
import com.norsavia.zbj.vo.BaseModel;
import com.norsavia.zbj.vo.Msg;
import com.norsavia.zbj.vo.ReAdVO;
import com.norsavia.zbj.vo.RsHousing;
import com.norsavia.zbj.vo.RsMsg;
import com.norsavia.zbj.weixin.Constants;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements OnBannerListener, HttpListener {
	Context mContext;
	/**
	 * Static, so it is shared across instances; onResume reloads only while it is true, and
	 * initData clears it after each load.
	 */
	public static boolean isRefresh = true;

	/**
	 * Marquee rows rebuilt from the latest notice answer; OnResponse clears it before
	 * setUPMarqueeView appends to it again.
	 */
	List<View> views = new ArrayList<View>();
	private Unbinder unbinder;
	Unbinder unbinder1;
	@BindView(R.id.main_textView01)
	TextView mainTextView01;
	@BindView(R.id.scrollView_showMessages01)
	NestedScrollView scrollViewShowMessages01;
	@BindView(R.id.main_RelativeLayout01)
	RelativeLayout mainRelativeLayout01;

	private C2BHttpRequest c2BHttpRequest;

	/**
	 * Runs on the Looper of the thread that built the fragment, so the marquee rows are built
	 * there rather than inside the network callback. Any exception while building them is printed
	 * and the marquee is left as it was.
	 */
	Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				setUPMarqueeView();
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	@BindView(R.id.mSubptrFrame)
	SubPtrClassicFrameLayout mSubptrFrame;

	@BindView(R.id.iv1)
	ImageView iv1;

	@SuppressLint("NewApi")
	private void initView() {
		// The framework's last-update time is tracked per this fragment object.
		mSubptrFrame.setLastUpdateTimeRelateObject(this);
		mSubptrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
				// After 100 ms the pull indicator is closed and the data reloaded; setting
				// isgetHous again lets the chain run through to the house-unit request.
				mSubptrFrame.postDelayed(new Runnable() {

					@Override
					public void run() {
						mSubptrFrame.refreshComplete();
						initData();
						isgetHous = true;
						new MainActivity();

					}
				}, 100);
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
			}
		});
		// Header starts in the logged-out text; inResume replaces it and sets the tag that
		// onViewClicked reads.
		mainTextView01.setText("您尚未登录（点击登录）");
		mImageUrl = new ArrayList<>();

		functionAdapter = new FunctionAdapter(mContext);
		functionGrid.setAdapter(functionAdapter);
		functionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The same state gate as the "more" link: state "0" sends the user to login, and
				// "1" or "2" to the house list. Only state "3" or any other value reaches the
				// switch below. Positions follow the order of the adapter's arrays.
				String flag = PrefrenceUtils.getStringUser("state", mContext);
				if (flag.equals("0")) {
					ToastUtil.showMessage(mContext, "请先登录");
					openActivity(Login_Activity.class);
					return;
				}
				if (flag.equals("1")) {
					ToastUtil.showMessage(mContext, "请先验证房屋");
					openActivity(HousingList.class);// 进入我的房屋列表
					return;
				}
				if (flag.equals("2")) {
					ToastUtil.showMessage(mContext, "请先审核房屋");
					openActivity(HousingList.class);// 进入我的房屋列表
					return;
				}
				switch (position) {
				case 0:// 通知公告
					// Clears the adapter's badge flag before opening notices. Only position 3 ever
					// shows the badge icon, and only while that flag is true.
					functionAdapter.setselect(false);
					functionAdapter.notifyDataSetChanged();
					openActivity(NoticeList.class);

					break;
				case 1:// 物业账单
					openActivity(BillList.class);
					break;
				case 2:// 访客通行
					openActivity(GuestPassActivity.class);
					break;
				case 3:// 户户通
					openActivity(HuhutongActivity.class);
					break;
				case 4:// 联系物业
					openActivity(ContactPropertyList.class);
					break;
				case 5:// 维修申报
					openActivity(MaintainList.class);
					break;
				case 6:// 房屋租赁
					openActivity(HouseLeaseList.class);
					break;
				case 7:// 投诉建议
					openActivity(FeedbackList.class);
					break;
				default:
					break;
				}
			}
		});
	}

	@BindView(R.id.function_grid)
	NoScrollGridView functionGrid;
	private FunctionAdapter functionAdapter;

	/**
	 * Fixed eight-cell menu; icons and names are parallel arrays indexed by grid position, so
	 * getCount, both arrays and the click switch must stay in step.
	 */
	class FunctionAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		int[] icons;
		String[] names;
		private boolean supersript;

		public FunctionAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			names = new String[8];
			icons = new int[8];
			icons[0] = R.drawable.advertisement;
			icons[1] = R.drawable.main_community1;
			icons[2] = R.drawable.main_guest1;
			icons[3] = R.drawable.call;
			icons[4] = R.drawable.contact1;
			icons[5] = R.drawable.main_toll1;
			icons[6] = R.drawable.rental;
			icons[7] = R.drawable.suggestion;
			names[0] = "通知公告";
			names[1] = "物业账单";
			names[2] = "访客通行";
			names[3] = "户户通";
			names[4] = "联系物业";
			names[5] = "维修申报";
			names[6] = "房屋租赁";
			names[7] = "投诉建议";
		}

		@Override
		public int getCount() {
			return 8;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is not reused.
			View view = inflater.inflate(R.layout.main_grid_item, null);
			ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			// Badge icon replaces the normal one only for cell 3 while setselect(true) is in
			// force; e.g. setselect(false) makes cell 3 show icons[3] again after the next
			// notifyDataSetChanged.
			if (position == 3 && supersript) {// 广告图片 true时显示有未读消息false显示无未读消息
				iv_icon.setBackgroundResource(R.drawable.advertisement_hava);
			} else {
				iv_icon.setBackgroundResource(icons[position]);
			}
			tv_name.setText(names[position]);
			return view;
		}

		public void setselect(boolean supersript) {
			this.supersript = supersript;
		}
	}

	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		c2BHttpRequest = new C2BHttpRequest(getActivity(), this);
		// The inflated view is kept across view destruction, so initView (listeners, adapter) runs
		// only once. Later calls just rebind the ButterKnife fields to the cached view, because
		// onDestroyView unbinds them.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_home, container, false);
			unbinder = ButterKnife.bind(this, mView);
			initView();

		} else {
			unbinder = ButterKnife.bind(this, mView);
		}

		return mView;
	}

	private RsMsg rsMsg;
	private List<String> list = new ArrayList<>();

	private ArrayList<String> mImageUrl;

	@Override
	public void onResume() {
		super.onResume();
		// inResume already calls initData when a context is set; the isRefresh check below adds a
		// second call while the flag is still true, e.g. on the first resume.
		inResume();
		if (isRefresh) {

			initData();
		}

	}

	/**
	 * Maps the stored "state" string to header text and a view tag: 0 logged out, 1 no verified
	 * house, 2 under review, 3 the saved HOUSING label. The state must parse as an integer,
	 * otherwise parseInt throws. The method does nothing before onCreateView has set mContext.
	 */
	private void inResume() {
		if (mContext != null) {

			switch (Integer.parseInt(PrefrenceUtils.getStringUser("state", mContext))) {
			case 0:
				mainTextView01.setTag(0);
				mainTextView01.setText("您尚未登录（点击登录）");
				break;
			case 1:
				mainTextView01.setTag(1);
				mainTextView01.setText("您尚未认证（点击认证房屋）");
				break;
			case 2:
				mainTextView01.setTag(2);
				mainTextView01.setText("房屋尚未通过审核（审核中）");
				break;
			case 3:
				mainTextView01.setTag(3);
				mainTextView01.setText(PrefrenceUtils.getStringUser("HOUSING", mContext));
				break;
			default:
				break;
			}

			// Switches off the request object's show flag before this reload.
			c2BHttpRequest.setShow(false);
			initData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initData() {
		// An OPERID of "0" skips the ad request entirely, so neither the notice nor the unit
		// request in the chain is made.
		String operId = PrefrenceUtils.getStringUser("OPERID", mContext);
		if (!operId.equals("0")) {
			String timestamp = System.currentTimeMillis() + "";
			// The request key is derived from the operator id and the same timestamp sent in the
			// query, so both must come from this one call.
			String fkey = c2BHttpRequest.getKey(operId + "", timestamp);

			// 广告图片
			String url;
			String communityId = PrefrenceUtils.getStringUser_("COMMUNITYID", mContext);
			// When Util.isEmpty reports true, the stored community id goes into the query;
			// otherwise 0 is sent.
			if (Util.isEmpty(communityId)) {
				url = "https://www.community.example/cloud/appcity/getAdByPosition.do?OPERID=" + operId + "&COMMUNITYID=" + communityId
						+ "&COVERS=A&FKEY=" + fkey + "&TIMESTAMP=" + timestamp;
			} else {
				url = "https://www.community.example/cloud/appcity/getAdByPosition.do?OPERID=" + operId + "&COMMUNITYID=" + 0
						+ "&COVERS=A&FKEY=" + fkey + "&TIMESTAMP=" + timestamp;
			}
			c2BHttpRequest.getHttpResponse(url, 4);

		}
		isRefresh = false;
	}

	/**
	 * Static; set true by a pull refresh, cleared when a unit answer arrives. While true, each
	 * notice answer also asks for the user's units.
	 */
	public static boolean isgetHous = true;

	/**
	 * Pairs list.get(i) with rsMsg.getData().get(i), so both must come from the same answer in the
	 * same order; OnResponse fills list from rsMsg immediately before posting here. Each row's
	 * click opens Message_detail with its Msg.
	 */
	private void setUPMarqueeView() {
		for (int i = 0; i < list.size(); i++) {
			LinearLayout moreView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_view, null);

			TextView textView = (TextView) moreView.findViewById(R.id.tv1);
			textView.setText(list.get(i));
			final Msg msg = rsMsg.getData().get(i);
			moreView.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 点击轮播消息
					Intent intent = new Intent(mContext, Message_detail.class);
					intent.putExtra("msg", msg);
					startActivity(intent);
				}
			});
			views.add(moreView);
		}
		upview1.setViews(views);
	}

	@BindView(R.id.tv_notice)
	TextView tvNotice;
	@BindView(R.id.tv_more)
	TextView tvMore;
	@BindView(R.id.upview1)
	UpMarqueeTextView upview1;
	private ReAdVO adVO;

	/**
	 * Builds the notice query; its key comes from COMMUNITYID and the timestamp. Both ids are sent
	 * as stored only when Util.isEmpty is true for BLOCKID and CELLID. When it is true for BLOCKID
	 * alone, the cell is sent as 0. Otherwise both are sent as 0.
	 */
	private String getRsMsg() {
		String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", mContext);
		String CELLID = PrefrenceUtils.getStringUser("CELLID", mContext);
		String BLOCKID = PrefrenceUtils.getStringUser("BLOCKID", mContext);
		String timestamp = System.currentTimeMillis() + "";
		String fkey = c2BHttpRequest.getKey(COMMUNITYID, timestamp);
		String url = "";
		if (Util.isEmpty(BLOCKID)) {

			if (Util.isEmpty(CELLID)) {
				url = "https://www.community.example/cloud/appcity/getNotice.do?COMMUNITYID=" + COMMUNITYID + "&BLOCKID=" + BLOCKID
						+ "&CELLID=" + CELLID + "&FKEY=" + fkey + "&TIMESTAMP=" + timestamp;
			} else {
				url = "https://www.community.example/cloud/appcity/getNotice.do?COMMUNITYID=" + COMMUNITYID + "&BLOCKID=" + BLOCKID
						+ "&CELLID=" + 0 + "&FKEY=" + fkey + "&TIMESTAMP=" + timestamp;
			}
		} else {
			url = "https://www.community.example/cloud/appcity/getNotice.do?COMMUNITYID=" + COMMUNITYID + "&BLOCKID=" + 0 + "&CELLID="
					+ 0 + "&FKEY=" + fkey + "&TIMESTAMP=" + timestamp;
		}
		return url;
	}

	@Override
	public void OnBannerClick(int position) {
		// position indexes adVO's data directly, which works because mImageUrl was filled from
		// that list in the same order. Ads with a URL open HtmlLoad with htmlstatus 3; others only
		// show a toast.
		if(!TextUtils.isEmpty(adVO.getData().get(position).getADURL())){
			Constants.htmlstatus = 3;
			startActivity(new Intent(mContext, HtmlLoad.class)
					.putExtra("TITLE",adVO.getData().get(position).getTITLE())
					.putExtra("URL", adVO.getData().get(position).getADURL()));
		}else {
			Toast.makeText(mContext,"无广告链接",Toast.LENGTH_SHORT).show();
		}


	}

	MainActivity mainActivity;

	/**
	 * The activity is cast to MainActivity, so passing any other Activity throws
	 * ClassCastException.
	 */
	public static HomeFragment newInstance(Activity activity) {
		HomeFragment homeFragment = new HomeFragment();
		homeFragment.mainActivity = (MainActivity) activity;
		return homeFragment;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the ButterKnife bindings; onCreateView binds again if the cached view is
		// reused.
		unbinder.unbind();
	}

	@OnClick({ R.id.main_textView01, R.id.tv_more })
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.main_textView01:

			// The tag is the int set by inResume. Tags 2 and 3 both open the house list, and any
			// other value does nothing.
			switch ((int) view.getTag()) {
			case 0:
				openActivity(Login_Activity.class);
				break;
			case 1:
				openActivity(HouseAuthorityDetailsActivity.class);
				break;
			case 2:
				openActivity(HousingList.class);// 进入我的房屋列表
				break;
			case 3:
				openActivity(HousingList.class);// 进入我的房屋列表
				break;
			}
			break;
		case R.id.tv_more:

			String flag = PrefrenceUtils.getStringUser("state", mContext);
			if (flag.equals("0")) {
				ToastUtil.showMessage(mContext, "请先登录");
				openActivity(Login_Activity.class);
				return;
			}
			if (flag.equals("1")) {
				ToastUtil.showMessage(mContext, "请先验证房屋");
				openActivity(HousingList.class);// 进入我的房屋列表
				return;
			}
			if (flag.equals("2")) {
				ToastUtil.showMessage(mContext, "请先审核房屋");
				openActivity(HousingList.class);// 进入我的房屋列表
				return;
			}

			openActivity(NoticeList.class);
			break;
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void OnResponse(String res, int flag) {
		// A null body is ignored, so that step of the chain stops and nothing further is
		// requested.
		if (res != null) {
			switch (flag) {
			case 1:// 公告列表
				rsMsg = DataPaser.json2Bean(res, RsMsg.class);
				if (rsMsg != null) {
					// Only code "101" replaces the marquee content. An empty list clears the
					// marquee, while a non-empty one rebuilds the titles and posts to handler1.
					if ("101".equals(rsMsg.getCode())) {
						if (rsMsg.getData().size() == 0) {
							upview1.setViews(null);// 旧公告随之清空
						} else {
							views.clear();
							list.clear();
							for (int i = 0; i < rsMsg.getData().size(); i++) {
								Msg msg = rsMsg.getData().get(i);
								list.add(msg.getNOTICETITLE());
							}
							handler1.sendEmptyMessage(1);
						}
					}
					// Checked for any parsed notice answer, whatever its code.
					if (isgetHous) {

						String mobile = PrefrenceUtils.getStringUser("MOBILE", mContext);
						String timestamp = System.currentTimeMillis() + "";
						String fkey = c2BHttpRequest.getKey(mobile, timestamp);
						String url = "https://www.community.example/cloud/appcity/getMyUnit.do?MOBILE=" + mobile + "&FKEY=" + fkey
								+ "&TIMESTAMP=" + timestamp;
						c2BHttpRequest.getHttpResponse(url, 2);
					}
				}
				break;
			case 2:// 房屋状态
				// Cleared first, so the inResume call below restarts the ad and notice requests
				// without requesting units again.
				isgetHous = false;
				RsHousing rsHousing = DataPaser.json2Bean(res, RsHousing.class);
				if (rsHousing != null) {
					if ("101".equals(rsHousing.getCode())) {
						// No units gives state 1; a first unit with STATE "P" gives state 2 and
						// clears COMMUNITYID. Otherwise the default unit is picked and its fields
						// are stored with state 3. A code other than "101" also gives state 1.
						if (rsHousing.getData().size() == 0) {
							PrefrenceUtils.saveUser("state", "1", mContext);// 未认证房屋
						} else if (rsHousing.getData().get(0).getSTATE().equals("P")) {
							PrefrenceUtils.saveUser("state", "2", mContext);// 未审核房屋
							// 清空小区id
							PrefrenceUtils.saveUser("COMMUNITYID", "", mContext);
						} else {
							int d = Util.getDefaultHouse(rsHousing.getData());
							RsHousing.Housing housing = rsHousing.getData().get(d);
							PrefrenceUtils.saveUser("REALNAME", housing.getREALNAME(), mContext);
							PrefrenceUtils.saveUser("USERTYPE", housing.getUSERTYPE(), mContext);
							PrefrenceUtils.saveUser("USERIDCARD", housing.getIDCARD(), mContext);
							// Missing cell names become empty: community "A", block "3", cell
							// null, unit "101" are saved as "A3101室".
							PrefrenceUtils.saveUser("HOUSING",
									housing.getCOMMUNITYNAME() + housing.getBLOCKNAME()
											+ ((housing.getCEllNAME() == null) ? "" : housing.getCEllNAME())
											+ housing.getUNITNO() + "室",
									mContext);
							PrefrenceUtils.saveUser("HOUSE",
									housing.getCOMMUNITYNAME() + housing.getBLOCKNAME()
											+ ((housing.getCEllNAME() == null) ? "" : housing.getCEllNAME()),
									mContext);
							PrefrenceUtils.saveUser("HOUSINGINFO",
									housing.getBLOCKNAME()
											+ ((housing.getCEllNAME() == null) ? "" : housing.getCEllNAME())
											+ housing.getUNITNO() + "室",
									mContext);
							PrefrenceUtils.saveUser("UNITID", housing.getUNITID() + "", mContext);
							PrefrenceUtils.saveUser("BLOCKID", housing.getBLOCKID() + "", mContext);
							PrefrenceUtils.saveUser("BLOCKNO", housing.getBLOCKNO() + "", mContext);
							PrefrenceUtils.saveUser("UNITAREA", housing.getUNITAREA() + "", mContext);
							PrefrenceUtils.saveUser("COMMUNITYID", housing.getCOMMUNITYID() + "", mContext);
							PrefrenceUtils.saveUser("state", "3", mContext);// 登陆成功更新状态
							PrefrenceUtils.saveUser("CELLID", housing.getCELLID() + "", mContext);
							PrefrenceUtils.saveUser("CELLNO", housing.getCELLNO() + "", mContext);
							PrefrenceUtils.saveUser("CELLNAME", housing.getCEllNAME() + "", mContext);
							PrefrenceUtils.saveUser("CALLINFO", housing.getCOMMUNITYID() + housing.getBLOCKNO()
									+ housing.getCELLNO() + housing.getUNITNO(), mContext);
							PrefrenceUtils.saveUser("IDCARDFLAG", housing.getIDCARDFLAG() + "", mContext);
							// Broadcasts "YZXLOGIIN" after the house fields are saved, so
							// receivers read the new values.
							mContext.sendBroadcast(new Intent("YZXLOGIIN"));
							PrefrenceUtils.saveUser("state", "3", mContext);// 登陆成功更新状态
						}
					} else {
						PrefrenceUtils.saveUser("state", "1", mContext);// 未认证房屋
					}
				}
				// Redraws the header from the new state and calls initData again, which restarts
				// the ad and notice chain.
				inResume();
				break;
			case 4:// 广告
				BaseModel model = DataPaser.json2Bean(res, BaseModel.class);
				if (model != null) {
					// getCode() is called on the parsed model without a null check, so an answer
					// lacking a code throws here.
					if (model.getCode().equals("101")) {
						adVO = DataPaser.json2Bean(res, ReAdVO.class);
						mImageUrl.clear();
						// Each ad picture path is appended to the image base address; the list
						// order is what OnBannerClick indexes by.
						for (ReAdVO.AdVO vo : adVO.getData()) {
							mImageUrl.add("https://www.community.example/images/" + vo.getPICURL());
						}
						// Banner rotates every 3000 ms with circle indicators; with no pictures it
						// is left as it was.
						if (mImageUrl.size() > 0) {
							mainBanner.setBackground(null);
							mainBanner.setVisibility(View.VISIBLE);
							mainBanner.setImageLoader(new GlideImageLoader()).setDelayTime(3000)
									.setOnBannerListener(this).setImages(mImageUrl).setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
									.setBannerAnimation(Transformer.Default).start();

						}
					}
                    else if (model.getCode().equals("204")){
                        // Code "204" swaps to the second banner view and hides the first.
                        mainBanner1.setVisibility(View.VISIBLE);
                        mainBanner.setVisibility(View.GONE);
                    }
					// Notices are requested after any parsed ad answer, whatever its code.
					c2BHttpRequest.getHttpResponse(getRsMsg(), 1);
				}
				break;
			}
		}
	}

	@BindView(R.id.main_banner)
	Banner mainBanner;

	@BindView(R.id.main_banner1)
	Banner mainBanner1;
	@BindView(R.id.main_activity_pop)
	RelativeLayout mainActivityPop;

    public void openActivity(Class<?> clas) {
        openActivity(clas, null);
    }

    /**
     * The bundle is optional; when it is null the intent carries no extras.
     */
    public void openActivity(Class<?> clas, Bundle bd) {
        Intent intent = new Intent(mContext, clas);
        if (bd != null) {
            intent.putExtras(bd);
        }
        startActivity(intent);
    }

}
