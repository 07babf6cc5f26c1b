package com.norsavia.zbj.weixin;

/**
 * 微信相关常量
 */
public class Constants {
    // 微信开放平台的应用APP_ID
    public static final String APP_ID = "wx_zbj_app_id";

    // HtmlLoad 的来源：3 广告
    public static int htmlstatus = 0;
}
