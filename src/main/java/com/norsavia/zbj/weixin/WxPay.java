/*
 * Starts a WeChat payment. The constructor posts the order to one of three server URLs, chosen by
 * index. OnResponse reads the returned prepay fields into a PayReq and hands it to the WeChat
 * client. Any failure along the way (no response, a code other than "101", bad JSON, WeChat not
 * installed, or the request not sent) ends in a toast and no payment.
 */
package com.norsavia.zbj.weixin;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.norsavia.zbj.base.Http;
import com.norsavia.zbj.callback.HttpListener;
import com.norsavia.zbj.dialog.ToastUtil;
import com.norsavia.zbj.network.C2BHttpRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 微信支付：把订单提交到服务器下单，取得预支付订单后交给微信客户端支付。
 * index 0 物业账单(EAPPWINXINPAY)，3 商城订单(ADDORDER)，4 钱包充值(ADD_WALLET_WX)。
 * 服务器回答 {"code":"101","msg":..,"data":{"appid","partnerid","prepayid","package","noncestr","timestamp","sign"}}。
 * 支付结果由微信回调后以广播 PayActivity.PAYWINXIN（errCode）通知 PayActivity。
 */
public class WxPay implements HttpListener {
    // 当前支付是否为钱包充值（支付成功后 PayActivity 调 addWallet）
    public static boolean isWallet = false;

    /**
     * Kept for the toasts and for creating the WeChat API in OnResponse.
     */
    private Context context;

    public WxPay(Context context, RequestParams params, int index) {
        this.context = context;
        // The flag is static, so the most recently built WxPay decides it for every reader. For
        // example, index 4 sets it to true and index 0 resets it to false.
        isWallet = index == 4;
        String url;
        // Index 0 goes to the bill URL and 4 to the wallet URL. Every other index, not only 3,
        // falls through to the order URL.
        if (index == 0) {
            url = Http.EAPPWINXINPAY;
        } else if (index == 4) {
            url = Http.ADD_WALLET_WX;
        } else {
            url = Http.ADDORDER;
        }
        C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(context, this);
        c2BHttpRequest.setShow(true);
        // The request is sent from the constructor with this object as its listener; index is
        // passed as the request flag, which OnResponse does not use.
        c2BHttpRequest.postHttpResponse(url, params, index);
    }

    @Override
    public void OnResponse(String res, int flag) {
        // A null response is treated as a network failure.
        if (res == null) {
            ToastUtil.showMessage(context, "网络异常");
            return;
        }
        PayReq req = new PayReq();
        try {
            JSONObject json = new JSONObject(res);
            // Only the code string "101" goes on; a missing code reads as "" and is rejected, with
            // the server's msg shown if there is one.
            if (!"101".equals(json.optString("code"))) {
                ToastUtil.showMessage(context, json.optString("msg", "下单失败"));
                return;
            }
            // getJSONObject throws when data is missing; the catch below turns that into the
            // "下单失败" toast.
            JSONObject data = json.getJSONObject("data");
            // Falls back to Constants.APP_ID when appid is absent, and below to "Sign=WXPay" when
            // package is absent. The other fields default to "".
            req.appId = data.optString("appid", Constants.APP_ID);
            req.partnerId = data.optString("partnerid");
            req.prepayId = data.optString("prepayid");
            req.packageValue = data.optString("package", "Sign=WXPay");
            req.nonceStr = data.optString("noncestr");
            req.timeStamp = data.optString("timestamp");
            req.sign = data.optString("sign");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showMessage(context, "下单失败");
            return;
        }
        // The API is built with the reply's app id, or the fallback, so it matches the id inside
        // req.
        IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
        api.registerApp(req.appId);
        // Installation is checked before sending; if sendReq returns false, the user is told the
        // call failed.
        if (!api.isWXAppInstalled()) {
            ToastUtil.showMessage(context, "未安装微信客户端，无法支付");
        } else if (!api.sendReq(req)) {
            ToastUtil.showMessage(context, "微信支付调起失败");
        }
    }
}
