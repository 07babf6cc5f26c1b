/*
 * Logs the user in by phone number and password and stores the returned profile and housing data
 * in preferences for other screens to read. If the ISLOGIN preference is already "true", the
 * screen opens MainActivity at once and closes. Otherwise it asks for manifest permissions and
 * pre-fills the saved phone number and any remembered password. The login button checks both
 * fields and posts a signed login request as type 1. OnResponse passes that reply to putlogin,
 * which on code "101" saves the data, sends broadcasts, uploads the phone's Wi-Fi MAC as type 2,
 * and moves on to MainActivity. UserName and Password are read from the inputs in onClick and used
 * again in putlogin, so a login only proceeds through that handler.
 */
package com.norsavia.zbj.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norsavia.util.DataPaser;
import com.norsavia.util.PrefrenceUtils;
import com.norsavia.util.Util;
import com.norsavia.widget.ClearEditText;
import com.norsavia.zbj.R;
import com.norsavia.zbj.base.BaseActivityHX;
import com.norsavia.zbj.base.CommMeth;
import com.norsavia.zbj.callback.HttpListener;
import com.norsavia.zbj.dialog.ToastUtil;
import com.norsavia.zbj.network.C2BHttpRequest;
import com.norsavia.zbj.runtimepermissions.PermissionsManager;
import com.norsavia.zbj.runtimepermissions.PermissionsResultAction;
import com.norsavia.zbj.vo.BaseModel;
import com.norsavia.zbj.vo.RsHousing;
import com.norsavia.zbj.vo.RsSUserVO;
import com.lidroid.xutils.http.RequestParams;

public class Login_Activity extends BaseActivityHX implements View.OnClickListener, HttpListener {
    private TextView login_textView02;// 注册
    private TextView login_textView03;// 忘记密码
    private TextView login_textView04;// 登陆
    private ClearEditText login_editText1;
    private ClearEditText login_editText2;
    private CheckBox ckRemberPwd; // 记住密码
    private String userName;
    /**
     * Text of the phone field at the moment login is tapped; later saved as MOBILE and
     * LOGIN_MOBILE.
     */
    private String UserName = "";
    /**
     * Text of the password field at the moment login is tapped; saved as LOGIN_PWD only when the
     * remember box is checked.
     */
    private String Password = "";
    /**
     * Created as a field initializer with this activity as both context and listener, so every
     * reply goes to OnResponse.
     */
    C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(this, this);

    private Login_Activity mContext;
    private String onResponseResult = "";
    RsSUserVO rsSUserInfoResultVO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mContext = this;
        setContentView(R.layout.login);

        // Only a successful login sets ISLOGIN to "true" (in putlogin). The return stops initView
        // and the permission request from running on an activity that is already finishing.
        if (PrefrenceUtils.getStringUser_("ISLOGIN", this).equals("true")) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }

        // Both permission callbacks are empty, so granting or denying a permission does not affect
        // the login flow.
        requestPermissions();

        initView();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions() {
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the system result to PermissionsManager so it can finish its pending request.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    // 0 密码登录
    private void putlogin(int loginType) {
        // Parses the last reply saved by OnResponse; the only call in this class passes loginType
        // 0.
        if (onResponseResult != null) {
            rsSUserInfoResultVO = DataPaser.json2Bean(onResponseResult, RsSUserVO.class);
            if (rsSUserInfoResultVO != null) {
                if (rsSUserInfoResultVO.getCode().equals("101")) {
                    PrefrenceUtils.saveUser("PTNADDUP", rsSUserInfoResultVO.getMap().getPTNADDUP(), mContext);
                    PrefrenceUtils.saveUser("SERVICEPHONE", rsSUserInfoResultVO.getMap().getSERVICEPHONE(), mContext);// 服务电话
                    PrefrenceUtils.saveUser("ISLOGIN", "true", mContext);// 是否已经登陆了
                    PrefrenceUtils.saveUser("REALNAME", rsSUserInfoResultVO.getMap().getREALNAME(), mContext);// 真实姓名
                    PrefrenceUtils.saveUser("USERNAME", rsSUserInfoResultVO.getMap().getUSERNAME(), mContext);// 昵称
                    PrefrenceUtils.saveUser("SEX", rsSUserInfoResultVO.getMap().getSEX(), mContext);// 性别
                    PrefrenceUtils.saveUser("BIRTHDATE", rsSUserInfoResultVO.getMap().getBIRTHDATE(), mContext);// 生日
                    PrefrenceUtils.saveUser("EDUCATION", rsSUserInfoResultVO.getMap().getEDUCATION(), mContext);// 文化程度
                    PrefrenceUtils.saveUser("JOB", rsSUserInfoResultVO.getMap().getJOB(), mContext);// 行业
                    PrefrenceUtils.saveUser("SIGNATURE", rsSUserInfoResultVO.getMap().getSIGNATURE(), mContext);// 个性签名
                    PrefrenceUtils.saveUser("ABOUT", rsSUserInfoResultVO.getMap().getABOUT(), mContext);
                    PrefrenceUtils.saveUser("COMPANYNAME", rsSUserInfoResultVO.getMap().getCOMPANYNAME(), mContext);
                    PrefrenceUtils.saveUser("COPYRIGHT", rsSUserInfoResultVO.getMap().getCOPYRIGHT(), mContext);
                    PrefrenceUtils.saveUser("TELPHONE", rsSUserInfoResultVO.getMap().getTELPHONE(), mContext);


                    // The housing list decides the state value: empty gives "1" and a blank
                    // COMMUNITYID; a first entry with STATE "P" gives "2" and a blank COMMUNITYID;
                    // anything else gives "3" and saves the house chosen by Util.getDefaultHouse.
                    if (rsSUserInfoResultVO.getData().size() == 0) {
                        // 首次注册用户
                        PrefrenceUtils.saveUser("state", "1", mContext);
                        PrefrenceUtils.saveUser("COMMUNITYID", "", this);
                    } else if (rsSUserInfoResultVO.getData().get(0).getSTATE().equals("P")) {
                        // 提交认证成功
                        PrefrenceUtils.saveUser("state", "2", mContext);
                        PrefrenceUtils.saveUser("COMMUNITYID", "", this);
                    } else {
                        // 认证成功
                        int position = Util.getDefaultHouse(rsSUserInfoResultVO.getData());
                        RsHousing.Housing housing = rsSUserInfoResultVO.getData().get(position);
                        // Joins community name, block name, cell name (a null cell gives "") and
                        // unit number, then adds "室"; for example "A", "1栋", null and "203" give
                        // "A1栋203室". HOUSE uses the same parts without the unit number.
                        PrefrenceUtils.saveUser("HOUSING", housing.getCOMMUNITYNAME() + housing.getBLOCKNAME()
                                + (housing.getCEllNAME() == null ? "" : housing.getCEllNAME())
                                + housing.getUNITNO() + "室", mContext);
                        PrefrenceUtils.saveUser("HOUSE", housing.getCOMMUNITYNAME() + housing.getBLOCKNAME()
                                + (housing.getCEllNAME() == null ? "" : housing.getCEllNAME())
                                + "", getApplicationContext());
                        PrefrenceUtils.saveUser("HOUSINGBYNO", housing.getCOMMUNITYID()
                                + housing.getBLOCKNO()
                                + (housing.getCELLNO() == null ? "" : housing.getCELLNO())
                                + housing.getUNITNO(), mContext);
                        PrefrenceUtils.saveUser("BLOCKNO", housing.getBLOCKNO() + "", mContext);
                        PrefrenceUtils.saveUser("OPERID", housing.getOPERID() + "", mContext);
                        PrefrenceUtils.saveUser("UNITAREA", housing.getUNITAREA() + "", mContext);
                        PrefrenceUtils.saveUser("UNITID", housing.getUNITID() + "", mContext);
                        PrefrenceUtils.saveUser("BLOCKID", housing.getBLOCKID() + "", mContext);
                        PrefrenceUtils.saveUser("COMMUNITYID", housing.getCOMMUNITYID() + "", mContext);
                        PrefrenceUtils.saveUser("CELLID", housing.getCELLID() + "", mContext);
                        PrefrenceUtils.saveUser("CELLNO", housing.getCELLNO() + "", mContext);
                        PrefrenceUtils.saveUser("CELLNAME", housing.getCEllNAME() + "", mContext);
                        PrefrenceUtils.saveUser("state", "3", mContext);
                        PrefrenceUtils.saveUser("USERTYPE", housing.getUSERTYPE(), mContext);
                        PrefrenceUtils.saveUser("CALLINFO", housing.getCOMMUNITYID() + housing.getBLOCKNO() + housing.getCELLNO() + housing.getUNITNO(), mContext);// 门口机信息
                        // The token and openId are saved, and the YZXLOGIIN broadcast is sent,
                        // only in the state "3" branch.
                        PrefrenceUtils.saveUser("LOGINTOKEN", rsSUserInfoResultVO.getMap().getLOGINTOKEN() + "", mContext);// token
                        PrefrenceUtils.saveUser("OPENID", rsSUserInfoResultVO.getMap().getOPENID() + "", mContext);// openId
                        sendBroadcast(new Intent("YZXLOGIIN"));//登陆im
                    }
                    // MOBILE must be saved here before the MAC upload below, because that upload
                    // reads MOBILE back from preferences.
                    if (loginType == 0) {
                        PrefrenceUtils.saveUser("MOBILE", UserName, mContext);
                        PrefrenceUtils.saveUser("userId", rsSUserInfoResultVO.getRid() + "", mContext);
                    }
                    PrefrenceUtils.saveUser("photo", rsSUserInfoResultVO.getMap().getHEADIMGURL() + "", mContext);// 头像
                    Log.i("image", rsSUserInfoResultVO.getMap().getHEADIMGURL() + "");
                    sendBroadcast(new Intent("JPush"));
                    ToastUtil.showMessage1(mContext, rsSUserInfoResultVO.getMsg(), 1);
                    Util.dismissLoadDialog();
                    // LOGIN_MOBILE is always saved. LOGIN_PWD is cleared to "" when the box is
                    // unchecked, and initView reads an empty value as nothing remembered.
                    PrefrenceUtils.saveUser("LOGIN_MOBILE", UserName, mContext);
                    if (ckRemberPwd.isChecked()) {
                        PrefrenceUtils.saveUser("LOGIN_PWD", Password, mContext);
                    } else {
                        PrefrenceUtils.saveUser("LOGIN_PWD", "", mContext);
                    }
                    // 记录mac地址
                    String phoneMac = Util.tryGetWifiMac(mContext);
                    String MOBILE = PrefrenceUtils.getStringUser("MOBILE", this);
                    // Unlike the login request, this timestamp comes from the TIMESTAMP
                    // preference, not the clock; the same value is used for the key and the query
                    // parameter.
                    String timestamp = PrefrenceUtils.getStringUser("TIMESTAMP", this);
                    String fkey = c2BHttpRequest.getKey(MOBILE, timestamp);
                    String url = "https://www.service.example/cloud/appcity/uploadPhoneCollectMac.do?MOBILE=" + MOBILE + "&PHONEMAC=" + phoneMac + "&FKEY=" + fkey + "&TIMESTAMP=" + timestamp;
                    // Type 2 sends the reply to OnResponse, which shows a message only for a
                    // non-"101" code. MainActivity opens without waiting for this reply.
                    c2BHttpRequest.getHttpResponse(url, 2);
                    //直接登录成功之后就跳转到主页面
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    // For any code other than "101", the server message is shown and the user
                    // stays on this screen.
                    ToastUtil.showMessage1(this, rsSUserInfoResultVO.getMsg(), 1);
                }
            }
        }
    }

    /**
     * 初始化控件信息
     */
    private void initView() {
        findViewById(R.id.regis_back).setOnClickListener(this);
        login_textView02 = (TextView) findViewById(R.id.login_textView02);
        login_textView02.setOnClickListener(this);
        login_textView03 = (TextView) findViewById(R.id.login_textView03);
        login_textView03.setOnClickListener(this);
        login_textView04 = (TextView) findViewById(R.id.login_textView04);
        login_textView04.setOnClickListener(this);
        login_editText1 = (ClearEditText) findViewById(R.id.login_editText1);
        login_editText2 = (ClearEditText) findViewById(R.id.login_editText2);
        ckRemberPwd = (CheckBox) findViewById(R.id.ck_rember_pwd);//记住密码

        // Pre-fills the last successful phone number.
        login_editText1.setText(PrefrenceUtils.getStringUser_("LOGIN_MOBILE", this));
        String pwd = PrefrenceUtils.getStringUser_("LOGIN_PWD", this);// 判断是否记住密码
        // A non-empty stored password checks the remember box and fills the password field.
        if (!"".equals(pwd)) {
            ckRemberPwd.setChecked(true);
            login_editText2.setText(pwd);
        }
    }

    @Override
    public void OnResponse(String responseResult, int requestType) {
        onResponseResult = responseResult;
        if (requestType == 1) {
            Util.dismissLoadDialog();// 登录失败或网络异常时也关闭"正在登录"
        }
        // Apart from closing the dialog, null replies are ignored for both request types.
        if (onResponseResult != null) {
            switch (requestType) {
                case 1:
                    putlogin(0);
                    break;
                case 2:
                    BaseModel baseModel = DataPaser.json2Bean(onResponseResult, BaseModel.class);
                    // The MAC upload reply is silent when it is null or has code "101"; any other
                    // code shows its message.
                    if (baseModel == null || baseModel.getCode().equals("101")) {
                    } else {
                        ToastUtil.showMessage(mContext, baseModel.getMsg());
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_textView02:
                setClass(mContext, MyRegister_Activity.class);// 注册
                break;
            case R.id.login_textView03:
                openActivity(ResetPwd_Activity.class);
                break;
            case R.id.login_textView04:  // 立刻登陆
                // Both inputs are saved into fields before checking, because putlogin reads them
                // again when the reply arrives.
                UserName = login_editText1.getText().toString();
                Password = login_editText2.getText().toString();
                // Only exactly empty text is rejected; the phone number is checked before the
                // password, so only one message shows.
                if (UserName.equals("")) {
                    ToastUtil.showMessage1(this, "手机号不能为空！", 300);
                } else if (Password.equals("")) {
                    ToastUtil.showMessage1(this, "密码不能为空！", 300);
                } else {
                    login(UserName, Password);
                }
                break;
            case R.id.regis_back:
                finish();
                break;
        }
    }

    /**
     * 登录功能的数据请求
     */
    public void login(String name, String pwd) {
        // Runs only when CommMeth.checkNetworkState returns true; without a network, nothing is
        // sent and no message is shown. Any exception is printed and the login is quietly dropped.
        try {
            if (CommMeth.checkNetworkState(mContext)) {
                showProgressDialog(mContext, "请稍候,正在登录.....");
                RequestParams params = new RequestParams();
                String timestamp = System.currentTimeMillis() + "";
                // The key is built over the UserName field, which onClick has just set to the same
                // value as name, plus this call's timestamp.
                String fkey = c2BHttpRequest.getKey(UserName + "", timestamp);
                params.addBodyParameter("FKEY", fkey);
                params.addBodyParameter("TIMESTAMP", timestamp);
                params.addBodyParameter("MOBILE", name);
                params.addBodyParameter("PASSWORD", pwd);
                params.addBodyParameter("PLATFORM", "0");
                // Request type 1 sends the reply through OnResponse to putlogin(0).
                c2BHttpRequest.postHttpResponse("https://www.service.example/cloud/appcity/login.do", params, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
