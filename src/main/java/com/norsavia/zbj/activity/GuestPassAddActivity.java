/*
 * Form screen that creates a guest pass. onClick checks that guest name and phone are filled in,
 * then posts them with the saved userId and COMMUNITYID and an FKEY signature as request type 1.
 * OnResponse shows the returned password on success and flags the guest list screen to reload.
 */
package com.norsavia.zbj.activity;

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
import com.norsavia.zbj.network.C2BHttpRequest;
import com.norsavia.zbj.vo.RsGuestPassAdd;

/**
 * 添加访客：填写访客姓名和手机号，生成访客通行密码
 */
public class GuestPassAddActivity extends BaseActivityHX implements View.OnClickListener, HttpListener {
	private EditText et_guest_name, et_guest_phone;
	private TextView tv_password;
	private C2BHttpRequest c2BHttpRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the platform rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guest_pass_add);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		et_guest_name = (EditText) findViewById(R.id.et_guest_name);
		et_guest_phone = (EditText) findViewById(R.id.et_guest_phone);
		tv_password = (TextView) findViewById(R.id.tv_password);
		findViewById(R.id.regis_back).setOnClickListener(this);
		findViewById(R.id.tv_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regis_back:
			finish();
			break;
		case R.id.tv_submit:
			String name = et_guest_name.getText().toString().trim();
			String phone = et_guest_phone.getText().toString().trim();
			// Both fields are trimmed first, so input of only spaces counts as empty.
			if (name.equals("")) {
				ToastUtil.showMessage(this, "请输入访客姓名");
				return;
			}
			if (phone.equals("")) {
				ToastUtil.showMessage(this, "请输入访客手机号");
				return;
			}
			String userId = PrefrenceUtils.getStringUser("userId", this);
			String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", this);
			String TIMESTAMP = System.currentTimeMillis() + "";
			// The signature uses the userId and the exact TIMESTAMP sent in the same request.
			String FKEY = c2BHttpRequest.getKey(userId, TIMESTAMP);
			RequestParams params = new RequestParams();
			params.addBodyParameter("FKEY", FKEY);
			params.addBodyParameter("TIMESTAMP", TIMESTAMP);
			params.addBodyParameter("USERID", userId);
			params.addBodyParameter("COMMUNITYID", COMMUNITYID);
			params.addBodyParameter("GUESTNAME", name);
			params.addBodyParameter("GUESTPHONE", phone);
			c2BHttpRequest.postHttpResponse("https://www.community-app.example/cloud/appcity/reduceGuestPassword.do", params, 1);
			break;
		}
	}

	@Override
	public void OnResponse(String result, int type) {
		// A null result or an unparsable reply is ignored without any message.
		if (result != null) {
			RsGuestPassAdd rs = DataPaser.json2Bean(result, RsGuestPassAdd.class);
			if (rs != null) {
				if ("101".equals(rs.getCode()) && rs.getData() != null) {
					tv_password.setText(rs.getData().getPASSWORD());
					// The password area stays hidden until a password arrives.
					findViewById(R.id.ll_password).setVisibility(View.VISIBLE);
					GuestPassActivity.isRefresh = true;// 返回访客列表时刷新
					ToastUtil.showMessage(this, "访客密码已生成");
				} else {
					ToastUtil.showMessage(this, rs.getMsg());
				}
			}
		}
	}
}
