/*
 * Submits a house authentication request. The user must pick a community before the house picker
 * opens; each picker returns through onActivityResult, which fills communityVO and the UNITID,
 * BLOCKID and COMMUNITYID fields. submit validates these together with the typed name and ID
 * number, then posts them signed with userId and a timestamp. On success OnResponse updates the
 * saved state, raises refresh flags for other screens and closes.
 */
package com.norsavia.zbj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.norsavia.util.DataPaser;
import com.norsavia.util.PrefrenceUtils;
import com.norsavia.zbj.R;
import com.norsavia.zbj.base.BaseActivityHX;
import com.norsavia.zbj.callback.HttpListener;
import com.norsavia.zbj.dialog.ToastUtil;
import com.norsavia.zbj.fragment.HomeFragment;
import com.norsavia.zbj.network.C2BHttpRequest;
import com.norsavia.zbj.vo.BaseModel;
import com.norsavia.zbj.vo.ReCommunityVO;

/**
 * 房屋认证：选择小区、房屋，填写姓名和身份证号后提交认证
 */
public class HouseAuthorityDetailsActivity extends BaseActivityHX implements View.OnClickListener, HttpListener {
	private static final int REQUEST_COMMUNITY = 1;
	private static final int REQUEST_HOUSE = 2;

	private TextView tv_community, tv_house;
	private EditText et_name, et_idcard;
	private C2BHttpRequest c2BHttpRequest;
	/**
	 * Set only from the community picker; the house picker and the ID-number rule in submit both
	 * read it.
	 */
	private ReCommunityVO.CommunityVO communityVO;
	/**
	 * Empty means no house is chosen; submit refuses to send until the house picker fills it.
	 */
	private String UNITID = "";
	private String BLOCKID = "";
	private String COMMUNITYID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_house_authority_details);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		tv_community = (TextView) findViewById(R.id.tv_community);
		tv_house = (TextView) findViewById(R.id.tv_house);
		et_name = (EditText) findViewById(R.id.et_name);
		et_idcard = (EditText) findViewById(R.id.et_idcard);
		findViewById(R.id.regis_back).setOnClickListener(this);
		findViewById(R.id.ll_community).setOnClickListener(this);
		findViewById(R.id.ll_house_pick).setOnClickListener(this);
		findViewById(R.id.tv_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regis_back:
			finish();
			break;
		case R.id.ll_community:
			startActivityForResult(new Intent(this, SelectCommunityActivity.class), REQUEST_COMMUNITY);
			break;
		case R.id.ll_house_pick:
			// The house picker needs the chosen community, so it cannot open before one is picked.
			if (communityVO == null) {
				ToastUtil.showMessage(this, "请先选择小区");
				return;
			}
			Intent intent = new Intent(this, SelectHouseActivity.class);
			intent.putExtra("communitys", communityVO);
			startActivityForResult(intent, REQUEST_HOUSE);
			break;
		case R.id.tv_submit:
			submit();
			break;
		}
	}

	private void submit() {
		if (UNITID.equals("")) {
			ToastUtil.showMessage(this, "请选择房屋");
			return;
		}
		String name = et_name.getText().toString().trim();
		String idcard = et_idcard.getText().toString().trim();
		if (name.equals("")) {
			ToastUtil.showMessage(this, "请输入真实姓名");
			return;
		}
		// The ID number is required only when the chosen community's IDCARDFLAG is "T"; otherwise
		// an empty one is still sent.
		if ("T".equals(communityVO.getIDCARDFLAG()) && idcard.equals("")) {
			ToastUtil.showMessage(this, "请输入身份证号");
			return;
		}
		String userId = PrefrenceUtils.getStringUser("userId", this);
		// Read from the saved user fields, so a missing mobile is sent as "0".
		String mobile = PrefrenceUtils.getStringUser("MOBILE", this);
		String TIMESTAMP = System.currentTimeMillis() + "";
		String FKEY = c2BHttpRequest.getKey(userId, TIMESTAMP);
		RequestParams params = new RequestParams();
		params.addBodyParameter("FKEY", FKEY);
		params.addBodyParameter("TIMESTAMP", TIMESTAMP);
		params.addBodyParameter("USERID", userId);
		params.addBodyParameter("MOBILE", mobile);
		params.addBodyParameter("COMMUNITYID", COMMUNITYID);
		params.addBodyParameter("BLOCKID", BLOCKID);
		params.addBodyParameter("UNITID", UNITID);
		params.addBodyParameter("REALNAME", name);
		params.addBodyParameter("IDCARD", idcard);
		c2BHttpRequest.postHttpResponse("https://api.example/cloud/appcity/authentication.do", params, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or missing data leaves the current choices unchanged.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		switch (requestCode) {
		case REQUEST_COMMUNITY:
			communityVO = (ReCommunityVO.CommunityVO) data.getSerializableExtra("communityList");
			tv_community.setText(communityVO.getCOMMUNITYNAME());
			// 换了小区，之前选的房屋作废
			UNITID = "";
			BLOCKID = "";
			// Until a house is chosen COMMUNITYID holds the community's RID; the house result then
			// overwrites it with the value it returns.
			COMMUNITYID = communityVO.getRID() + "";
			tv_house.setText("");
			break;
		case REQUEST_HOUSE:
			UNITID = data.getStringExtra("UNITID");
			BLOCKID = data.getStringExtra("BLOCKID");
			COMMUNITYID = data.getStringExtra("COMMUNITYID");
			String cell = data.getStringExtra("STRCELL");
			// The label joins block, optional cell and unit without separators, e.g. "B", "2" and
			// "05" give "B205"; a missing cell adds nothing.
			tv_house.setText(data.getStringExtra("blocks") + (cell == null ? "" : cell) + data.getStringExtra("units"));
			break;
		}
	}

	@Override
	public void OnResponse(String result, int type) {
		// A null result or an unparsable reply is ignored without any message.
		if (result != null) {
			BaseModel model = DataPaser.json2Bean(result, BaseModel.class);
			if (model != null) {
				if ("101".equals(model.getCode())) {
					ToastUtil.showMessage(this, model.getMsg());
					// 新房屋待审核：没有认证过房屋的用户变为审核中
					if ("1".equals(PrefrenceUtils.getStringUser("state", this))) {
						PrefrenceUtils.saveUser("state", "2", this);
					}
					// Raises static refresh flags on HomeFragment and HousingList before closing.
					HomeFragment.isRefresh = true;
					HomeFragment.isgetHous = true;
					HousingList.isRefresh = true;
					finish();
				} else {
					ToastUtil.showMessage(this, model.getMsg());
				}
			}
		}
	}
}
