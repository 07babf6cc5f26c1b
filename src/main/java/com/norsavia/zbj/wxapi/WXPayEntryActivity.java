/*
 * Receives WeChat's answer to a payment request, reports its errCode through a local broadcast,
 * and then closes. The WeChat API is created once in onCreate, and onNewIntent passes each later
 * intent through the same handler.
 */
package com.norsavia.zbj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.norsavia.zbj.activity.PayActivity;
import com.norsavia.zbj.weixin.Constants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调：微信把支付结果交给本页面，以广播 PayActivity.PAYWINXIN（errCode）通知 PayActivity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the fixed Constants.APP_ID, while WxPay may register an app id taken from the
        // server reply.
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        // handleIntent reads the intent and calls onReq or onResp on this activity.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent being handled when the activity is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests coming from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are broadcast; other response types just close the page.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // A local broadcast reaches only receivers in this app that are registered through
            // LocalBroadcastManager.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(PayActivity.PAYWINXIN).putExtra("errCode", resp.errCode));
        }
        // Finishes after every response, so this screen never stays visible.
        finish();
    }
}
