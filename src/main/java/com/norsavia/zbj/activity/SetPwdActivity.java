/*
 * Changes the password: the form is checked locally, then the old and new passwords are posted
 * with a signed key. newPwd carries the new password from the click to OnResponse, which on
 * success updates the remembered login password, if one is kept, and closes the screen.
 */
package com.norsavia.zbj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.http.RequestParams;
import com.norsavia.util.DataPaser;
import com.norsavia.util.PrefrenceUtils;
import com.norsavia.zbj.R;
import com.norsavia.zbj.base.BaseActivityHX;
import com.norsavia.zbj.base.Http;
import com.norsavia.zbj.callback.HttpListener;
import com.norsavia.zbj.dialog.ToastUtil;
import com.norsavia.zbj.network.C2BHttpRequest;
import com.norsavia.zbj.vo.BaseModel;

/**
 * 修改密码
 */
public class SetPwdActivity extends BaseActivityHX implements View.OnClickListener, HttpListener {
    private EditText etOldPwd, etNewPwd, etNewPwd2;
    private C2BHttpRequest c2BHttpRequest;
    /**
     * Set just before posting and read in OnResponse, so it holds the value of the most recent
     * request.
     */
    private String newPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);
        c2BHttpRequest = new C2BHttpRequest(this, this);
        c2BHttpRequest.setShow(true);
        etOldPwd = (EditText) findViewById(R.id.et_old_pwd);
        etNewPwd = (EditText) findViewById(R.id.et_new_pwd);
        etNewPwd2 = (EditText) findViewById(R.id.et_new_pwd2);
        findViewById(R.id.btn_set_pwd).setOnClickListener(this);
        findViewById(R.id.regis_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;
            case R.id.btn_set_pwd:
                String oldPwd = etOldPwd.getText().toString().trim();
                String pwd = etNewPwd.getText().toString().trim();
                String pwd2 = etNewPwd2.getText().toString().trim();
                // Checks run in order and only the first failing one shows a message; nothing is
                // sent until all pass.
                if (oldPwd.equals("")) {
                    ToastUtil.showMessage(this, "请输入原密码");
                } else if (pwd.equals("")) {
                    ToastUtil.showMessage(this, "请输入新密码");
                } else if (pwd.length() < 6 || pwd.length() > 16) {
                    ToastUtil.showMessage(this, "密码长度为6-16位");
                } else if (!pwd.equals(pwd2)) {
                    ToastUtil.showMessage(this, "两次输入的密码不一致");
                } else if (pwd.equals(oldPwd)) {
                    ToastUtil.showMessage(this, "新密码不能与原密码相同");
                } else {
                    newPwd = pwd;
                    String userId = PrefrenceUtils.getStringUser("userId", this);
                    String timestamp = System.currentTimeMillis() + "";
                    RequestParams params = new RequestParams();
                    // FKEY is derived from the stored userId and this millisecond timestamp, both
                    // also sent as fields.
                    params.addBodyParameter("FKEY", c2BHttpRequest.getKey(userId, timestamp));
                    params.addBodyParameter("TIMESTAMP", timestamp);
                    params.addBodyParameter("USERID", userId);
                    params.addBodyParameter("PASSWORD", oldPwd);
                    params.addBodyParameter("NEWPASSWORD", pwd);
                    c2BHttpRequest.postHttpResponse(Http.EDITPASSWORD, params, 1);
                }
                break;
        }
    }

    @Override
    public void OnResponse(String result, int type) {
        // A null result counts as a network error; a response that does not parse returns
        // silently.
        if (result == null) {
            ToastUtil.showMessage(this, "网络异常");
            return;
        }
        BaseModel baseModel = DataPaser.json2Bean(result, BaseModel.class);
        if (baseModel == null) {
            return;
        }
        // Code "101" overwrites LOGIN_PWD only when one is already saved, so a user who saved none
        // still has none, and then closes the screen; other codes show the server message and keep
        // the form open.
        if ("101".equals(baseModel.getCode())) {
            // 记住的登录密码换成新密码
            if (!PrefrenceUtils.getStringUser_("LOGIN_PWD", this).equals("")) {
                PrefrenceUtils.saveUser("LOGIN_PWD", newPwd, this);
            }
            ToastUtil.showMessage(this, "密码修改成功");
            finish();
        } else {
            ToastUtil.showMessage(this, baseModel.getMsg());
        }
    }
}
