/*
 * Shows the user's profile from preferences and lets the user change sex, education and job
 * through UpdateUserInfoPW popups, each given the activity, the clicked row, a field number and
 * the current userInfo. updateUserInfo posts the full profile and keeps it in newInfo until
 * OnResponse. Every response ends by redrawing from preferences, so the screen shows only what has
 * been saved.
 */
package com.norsavia.zbj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.norsavia.util.DataPaser;
import com.norsavia.util.PrefrenceUtils;
import com.norsavia.zbj.R;
import com.norsavia.zbj.base.BaseActivityHX;
import com.norsavia.zbj.base.Http;
import com.norsavia.zbj.callback.HttpListener;
import com.norsavia.zbj.dialog.ToastUtil;
import com.norsavia.zbj.network.C2BHttpRequest;
import com.norsavia.zbj.popuwindow.UpdateUserInfoPW;
import com.norsavia.zbj.vo.BaseModel;
import com.norsavia.zbj.vo.UserInfo;

/**
 * 个人资料：性别、文化程度、行业在弹窗里选择后提交
 */
public class MemberInfoActivity extends BaseActivityHX implements View.OnClickListener, HttpListener {
    private TextView tvRealName, tvUserName, tvSex, tvBirthDate, tvEducation, tvJob, tvSignature;
    private C2BHttpRequest c2BHttpRequest;
    /**
     * Replaced with a new object by every showUserInfo call, so each popup starts from the stored
     * values.
     */
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_info);
        c2BHttpRequest = new C2BHttpRequest(this, this);
        tvRealName = (TextView) findViewById(R.id.tv_realname);
        tvUserName = (TextView) findViewById(R.id.tv_username);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvBirthDate = (TextView) findViewById(R.id.tv_birthdate);
        tvEducation = (TextView) findViewById(R.id.tv_education);
        tvJob = (TextView) findViewById(R.id.tv_job);
        tvSignature = (TextView) findViewById(R.id.tv_signature);
        findViewById(R.id.rel_sex).setOnClickListener(this);
        findViewById(R.id.rel_education).setOnClickListener(this);
        findViewById(R.id.rel_job).setOnClickListener(this);
        findViewById(R.id.regis_back).setOnClickListener(this);
        showUserInfo();
    }

    /** 显示保存的资料 */
    private void showUserInfo() {
        userInfo = new UserInfo();
        userInfo.setRealName(PrefrenceUtils.getStringUser_("REALNAME", this));
        userInfo.setUserName(PrefrenceUtils.getStringUser_("USERNAME", this));
        userInfo.setSex(PrefrenceUtils.getStringUser_("SEX", this));
        userInfo.setBirthDate(PrefrenceUtils.getStringUser_("BIRTHDATE", this));
        // The EDUCATION preference maps to the school field and is sent back under EDUCATION in
        // updateUserInfo.
        userInfo.setSchool(PrefrenceUtils.getStringUser_("EDUCATION", this));
        userInfo.setJob(PrefrenceUtils.getStringUser_("JOB", this));
        userInfo.setSignature(PrefrenceUtils.getStringUser_("SIGNATURE", this));
        tvRealName.setText(userInfo.getRealName());
        tvUserName.setText(userInfo.getUserName());
        tvSex.setText(userInfo.getSex());
        tvBirthDate.setText(userInfo.getBirthDate());
        tvEducation.setText(userInfo.getSchool());
        tvJob.setText(userInfo.getJob());
        tvSignature.setText(userInfo.getSignature());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;
            case R.id.rel_sex:
                // 1 selects sex, 2 education, 3 job.
                new UpdateUserInfoPW(this, v, 1, userInfo);
                break;
            case R.id.rel_education:
                new UpdateUserInfoPW(this, v, 2, userInfo);
                break;
            case R.id.rel_job:
                new UpdateUserInfoPW(this, v, 3, userInfo);
                break;
        }
    }

    /**
     * Held for OnResponse, which saves from it, so updateUserInfo must run before its response
     * arrives.
     */
    private UserInfo newInfo;

    /** 弹窗选择后提交资料 */
    public void updateUserInfo(UserInfo info) {
        newInfo = info;
        String userId = PrefrenceUtils.getStringUser("userId", this);
        // The same userId and millisecond timestamp go into FKEY and also into the USERID and
        // TIMESTAMP fields.
        String timestamp = System.currentTimeMillis() + "";
        RequestParams params = new RequestParams();
        params.addBodyParameter("FKEY", c2BHttpRequest.getKey(userId, timestamp));
        params.addBodyParameter("TIMESTAMP", timestamp);
        params.addBodyParameter("USERID", userId);
        params.addBodyParameter("REALNAME", info.getRealName());
        params.addBodyParameter("USERNAME", info.getUserName());
        params.addBodyParameter("SEX", info.getSex());
        params.addBodyParameter("BIRTHDATE", info.getBirthDate());
        params.addBodyParameter("EDUCATION", info.getSchool());
        params.addBodyParameter("JOB", info.getJob());
        params.addBodyParameter("SIGNATURE", info.getSignature());
        // All seven profile fields are posted from info; type 1 comes back to OnResponse.
        c2BHttpRequest.postHttpResponse(Http.UPDATEUSERINFO, params, 1);
    }

    @Override
    public void OnResponse(String result, int type) {
        // A null result is treated as a network error.
        if (result == null) {
            ToastUtil.showMessage(this, "网络异常");
            showUserInfo();
            return;
        }
        BaseModel baseModel = DataPaser.json2Bean(result, BaseModel.class);
        // Of the posted fields only sex, education and job are written to preferences on success;
        // a response that does not parse shows no message.
        if (baseModel != null && "101".equals(baseModel.getCode())) {
            PrefrenceUtils.saveUser("SEX", newInfo.getSex(), this);
            PrefrenceUtils.saveUser("EDUCATION", newInfo.getSchool(), this);
            PrefrenceUtils.saveUser("JOB", newInfo.getJob(), this);
            ToastUtil.showMessage(this, "修改成功");
        } else if (baseModel != null) {
            ToastUtil.showMessage(this, baseModel.getMsg());
        }
        // 失败时恢复为保存的资料
        showUserInfo();
    }
}
