/*
 * Places a call to the indoor unit whose MAC is stored in user preferences. Opening the screen or
 * pressing call without a chosen unit shows a prompt and opens IndoorUnitActivity. Pressing call
 * first connects to the messaging service when it is not connected and a LOGINTOKEN is stored, and
 * onLogin then dials; otherwise it dials directly. The result of a failed dial is shown in the
 * call state text.
 */
package com.norsavia.zbj.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norsavia.util.PrefrenceUtils;
import com.norsavia.zbj.R;
import com.norsavia.zbj.base.BaseActivityHX;
import com.norsavia.zbj.dialog.ToastUtil;
import com.yzx.api.UCSService;
import com.yzxtcp.UCSManager;
import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.ILoginListener;

/**
 * 户户通：呼叫当前选择的室内机（IndoorUnitActivity保存的MAC）
 */
public class HuhutongActivity extends BaseActivityHX implements View.OnClickListener, ILoginListener, UCSService.CallListener {
    private TextView tvIndoorUnit, tvCallState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huhutong);
        tvIndoorUnit = (TextView) findViewById(R.id.tv_indoor_unit);
        tvCallState = (TextView) findViewById(R.id.tv_call_state);
        findViewById(R.id.btn_call).setOnClickListener(this);
        findViewById(R.id.regis_back).setOnClickListener(this);
        if (!hasIndoorUnit()) {
            chooseIndoorUnit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked here rather than in onCreate so that a unit picked in IndoorUnitActivity shows
        // up when the user returns.
        if (hasIndoorUnit()) {
            tvIndoorUnit.setText("室内机：" + PrefrenceUtils.getStringUser("MAC", this));
        } else {
            tvIndoorUnit.setText("未选择室内机");
        }
    }

    private boolean hasIndoorUnit() {
        String mac = PrefrenceUtils.getStringUser("MAC", this);
        // A unit counts as chosen only when MAC is neither "0" nor empty and INDOORUNITID is not
        // "0".
        return !mac.equals("0") && !mac.equals("") && !PrefrenceUtils.getStringUser("INDOORUNITID", this).equals("0");
    }

    private void chooseIndoorUnit() {
        ToastUtil.showMessage(this, "请先选择室内机");
        openActivity(IndoorUnitActivity.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;
            case R.id.btn_call:
                if (!hasIndoorUnit()) {
                    chooseIndoorUnit();
                    return;
                }
                tvCallState.setText("正在呼叫...");
                String token = PrefrenceUtils.getStringUser_("LOGINTOKEN", this);
                // With no stored token the connect step is skipped and the dial is tried on the
                // current connection state.
                if (!UCSService.isConnected() && !TextUtils.isEmpty(token)) {
                    UCSManager.connect(token, this);
                } else {
                    dial();
                }
                break;
        }
    }

    private void dial() {
        // The called id is the stored MAC of the indoor unit.
        UCSService.dial(PrefrenceUtils.getStringUser("MAC", this), this);
    }

    @Override
    public void onLogin(UcsReason reason) {
        // The reason is not checked; a dial is attempted after every login callback.
        dial();
    }

    @Override
    public void onDialFailed(String calledId, UcsReason reason) {
        tvCallState.setText("呼叫失败：" + reason.getMsg());
    }
}
