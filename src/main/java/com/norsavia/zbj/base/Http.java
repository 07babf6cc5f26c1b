/*
 * Collects the server addresses used by the app's HTTP calls. Every endpoint constant is
 * SERVLET_URL plus a path under one of several groups: appcity/, appPay/, appWallet/, appBillPay/
 * or appIndoorUnit/. Constants ending in "?" are meant to have a query string such as
 * "key=value&..." appended by the caller. Those without it are complete addresses used as they
 * stand. Because each value concatenates compile-time constants, Java inlines them into calling
 * classes, so a change here needs those classes rebuilt too.
 */
package com.norsavia.zbj.base;

/**
 * http常量
 */
public class Http {
      /**
       * Base of every endpoint below; its trailing "/" is why each path starts without one, e.g.
       * LOGIN becomes this value followed by "appcity/login.do".
       */
      public static final String SERVLET_URL = "https://www.app-server.example/gzzyhcloud/";
      /**
       * Separate base for image files; none of the endpoint constants here is built from it.
       */
      public static final String FILE_URL = "https://www.app-server.example/images/";

    //获取城市信息
    public static final String GETCITY = SERVLET_URL + "appcity/getCity.do";

    //注册
    public static final String REGISTER = SERVLET_URL + "appcity/register.do";

    //登陆
    public static final String LOGIN = SERVLET_URL + "appcity/login.do";
    
    // 微信注册
    public static final String WXREGISTER = SERVLET_URL + "appcity/wxregister.do";
    
    //获取客户所有单元/房间
    public static final String GETMYUNIT = SERVLET_URL + "appcity/getMyUnit.do?";

    //删除客户单元/房间
    public static final String DELETEMYUNIT = SERVLET_URL + "appcity/deleteMyUnit.do?";

    //修改默认开锁单元
    public static final String EDITDEFAULTUNITFLAG = SERVLET_URL + "appcity/editDefaultUnitFlag.do?";

    //查找单元
    public static final String FINDUNIT = SERVLET_URL + "appcity/findUnit.do?";

    //获取蓝牙信息
    public static final String GETBLUETOOTH = SERVLET_URL + "appcity/getBlueTooth.do?";

    //获取所有栋号信息
    public static final String GETBLOCK = SERVLET_URL + "appcity/getBlock.do?";

    //获取所有楼层信息
    public static final String GETCELL = SERVLET_URL + "appcity/getCell.do?";

    //获取所有单元信息
    public static final String GETUNIT = SERVLET_URL + "appcity/getUnit.do?";

    //查询门禁
    public static final String OPENDOORACCESS = SERVLET_URL + "appcity/findAccess.do?";

    //获取锁具信息
    public static final String GETLOCK = SERVLET_URL + "appcity/getLock.do?";

    //添加意见栏信息
    public static final String ADDSUGGESTION = SERVLET_URL + "appcity/addSuggestion.do";

    //获取客户我所有的意见栏信息
    public static final String GETMYSUGGESTION = SERVLET_URL + "appcity/getMySuggestion.do?";

    //报修客户添加报修
    public static final String ADDTROUBLE = SERVLET_URL + "appcity/addTrouble.do";

    //获取客户我所有的报修信息
    public static final String GETMYTROUBLE = SERVLET_URL + "appcity/getMyTrouble.do?";
    
    //修改客户报修信息
    public static final String EDITTROUBLE = SERVLET_URL + "appcity/editMyTrouble.do?";

    //获取通知列表信息
    public static final String GETNOTICE = SERVLET_URL + "appcity/getNotice.do?";

    //开门
    public static final String BLUETOOTHOPEN = SERVLET_URL + "appcity/openDoor.do?";

    //手机开门
    public static final String OPENDOORBYMOBILE = SERVLET_URL + "appcity/openDoorByMobile.do?";

    //通过阿里云开门
    public static final String OPENDOORBYALIYUN = SERVLET_URL + "appcity/openDoorByAliyun.do?";

    //获取我的所有访客信息
    public static final String GETMYGUEST = SERVLET_URL + "appcity/getMyGuest.do?";

    //更改访客信息的状态
    public static final String UPDATEGUESTSTATUS = SERVLET_URL + "appcity/updateGuestStatus.do?";

    //获取广告
    public static final String GETADBYPOSITION = SERVLET_URL + "appcity/getAdByPosition.do?";
    
    //获取联系人
    public static final String GETCONTACT = SERVLET_URL + "appcity/getContact.do?";
    
    //更改密码
    public static final String EDITPASSWORD = SERVLET_URL + "appcity/editPassword.do";
    
    //申请租房信息
    public static final String ADDLEASEHOUSE = SERVLET_URL + "appcity/addLeaseHouse.do";
    
    //获取租房信息
    public static final String GETALLLEASEHOUSE = SERVLET_URL + "appcity/getAllLeaseHouse.do?";
    
    //我的账单
    public static final String PAYMENT_LIST = SERVLET_URL + "appcity/getMyBill.do?";

    //账单详情
    public static final String PAYMENT_DETAIL = SERVLET_URL + "appcity/getMyBillDetail.do?";
    
    //小区
    public static final String GETCOMMUNITY = SERVLET_URL + "appcity/getCommunity.do?";
    
    //重置密码
    public static final String RESETPWD = SERVLET_URL + "appcity/resetPassword.do";

    //添加用户防骚扰
    public static final String ADDNODISTURB = SERVLET_URL + "appcity/addMyNoDisturbTime.do?";

    //获取用户防骚扰
    public static final String NODISTURBSTATUS = SERVLET_URL + "appcity/getMyNoDisturbTime.do?";
    
    //微信支付下单
    public static final String ADDORDER = SERVLET_URL + "appPay/eAppWinXinPay.do";

    //充值
    public static final String ADD_WALLET = SERVLET_URL + "appcity/addWallet.do?";

    //充值微信
    public static final String ADD_WALLET_WX = SERVLET_URL + "appWallet/eAppWinXinPay.do?";

    //账单微信支付
    public static final String EAPPWINXINPAY = SERVLET_URL + "appBillPay/eAppWinXinPay.do";

    //绑定人脸
    public static final String BINDFACE = SERVLET_URL + "appcity/addFaceFile.do?";

    //更换头像
    public static final String ADDUSERHEADER = SERVLET_URL + "appcity/addUserHeader.do";
    
    //认证
    public static final String AUTHENTICATION = SERVLET_URL + "appcity/authentication.do";
    
    //完善用户信息
    public static final String UPDATEUSERINFO = SERVLET_URL + "appcity/perfectAppUser";
    
    //获取版本升级信息
    public static final String GETUPGRADE = SERVLET_URL + "appcity/getUpgrade.do?";

    //获取蓝牙设备
    public static final String GETBLUETOOTHDEVICES = SERVLET_URL + "appcity/getBlueTooth";

    //获取所有户内机
    public static final String GETINDOORUNIT = SERVLET_URL + "appIndoorUnit/getIndoorUnit.do?";
    
    //删除户内机
    public static final String DELETEINDOOR = SERVLET_URL + "appIndoorUnit/delIndoorUnit.do?";

    //获取人脸照片
    public static final String GETFACE = SERVLET_URL + "appcity/getFaceFile.do?";

    //删除人脸照片
    public static final String DELETEFACE = SERVLET_URL + "appcity/delFaceFile.do?";

    //上传手机采集的MAC
    public static final String COLLECTMAC = SERVLET_URL + "appcity/uploadPhoneCollectMac.do?";

    //重置访客密码
    public static final String REDUCEGUESTPASSWORD = SERVLET_URL + "appcity/reduceGuestPassword.do";

    //用于获取指定用户的呼叫提醒信息
    public static final String  GETINDOORUNITCELLALARM = SERVLET_URL + "appIndoorUnit/getIndoorUnitCellAlarm.do?";

    //户内机设备注册
    public static final String  MAC_REGISTER = SERVLET_URL + "appIndoorUnit/register.do";


}
