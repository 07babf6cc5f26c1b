/*
 * Shows a top-anchored dialog that loads the user's door keys, shows them as one row of grid
 * cells, and opens a door when a cell is tapped. Every request goes through one C2BHttpRequest,
 * and each reply comes back to OnResponse tagged with its type: 1 is the key list, 2 a door open
 * by mobile, 3 the ads, 6 a door open through the cloud. The key reply fills usersKeys and then
 * starts the ad request, whose images feed the banner. So item clicks rely on type 1 having
 * arrived, and banner clicks rely on adVO from type 3. A tap either sends a request or, when the
 * UCS service is connected, sends the open command itself, with a 1.5 s timer that falls back to
 * the cloud request if OpenDoorUtil.isOpenDoorSuccess is still false.
 */
package com.norsavia.zbj.popuwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavia.util.DataPaser;
import com.norsavia.util.GlideImageLoader;
import com.norsavia.util.OpenDoorUtil;
import com.norsavia.util.PrefrenceUtils;
import com.norsavia.util.Util;
import com.norsavia.zbj.R;
import com.norsavia.zbj.activity.HtmlLoad;
import com.norsavia.zbj.adapter.UnLockAdapter;
import com.norsavia.zbj.callback.HttpListener;
import com.norsavia.zbj.dialog.RedPacketDialog;
import com.norsavia.zbj.dialog.ToastUtil;
import com.norsavia.zbj.network.C2BHttpRequest;
import com.norsavia.zbj.vo.BaseModel;
import com.norsavia.zbj.vo.ReAdVO;
import com.norsavia.zbj.vo.RsUsersKeysListResultVO;
import com.norsavia.zbj.weixin.Constants;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.yzx.api.UCSService;
import com.yzxtcp.UCSManager;
import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.ILoginListener;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class Main_UnLockPopuWindow extends Dialog implements View.OnClickListener, HttpListener, AdapterView.OnItemClickListener, OnBannerListener, ILoginListener {
    private TextView tvStatus;
    /**
     * Zero selects the UCS or cloud open path for keys whose GAP is "T"; any other value sends
     * those keys through openDoor.
     */
    private int index = 0;
    private ReAdVO adVO;
    private Context mContext;
    private ImageView clickmiss;
    private GridView unlock_gridview;
    private UnLockAdapter myadapter;
    private ImageView linearLayout01;
    private Banner keyBanner;
    private ArrayList<String> mImageUrl = new ArrayList<>();
    /**
     * Holds only the keys whose LOCKTYPE is "W", in server order, so grid positions index straight
     * into it.
     */
    private List<RsUsersKeysListResultVO.UsersKeys> usersKeys;
    private RsUsersKeysListResultVO rsUsersKeys;
    /**
     * Holds the latest reply of any type; keyList reads it, so it must run right after a type 1
     * reply and before another reply arrives.
     */
    private String onResponseResult;

    public Main_UnLockPopuWindow(Activity context, int index) {
        super(context);
        this.index = index;
        mContext = context;
        // This dialog is passed as the listener, so every reply from this request object is
        // handled in OnResponse.
        c2BHttpRequest = new C2BHttpRequest(context, this);

    }


    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.unlock_popwindow);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog is 95% of the display width and full height, and it sits at the top because
        // of the gravity set below.
        lp.width = (int) (((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth() * 0.95);
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setGravity(Gravity.TOP);
        initView();
        String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", mContext);
        String USERID = PrefrenceUtils.getStringUser("userId", mContext);
        String TIMESTAMP = System.currentTimeMillis() + "";
        // The key request is signed with a key made from the community id and the same timestamp
        // sent in the query.
        String FKEY = c2BHttpRequest.getKey(COMMUNITYID, TIMESTAMP);
        String getLockUrl = "https://api.doorcloud.example/cloud/appcity/getLock.do?USERID=" +
                USERID +
                "&BLOCKID=" + PrefrenceUtils.getStringUser("BLOCKID", mContext) +
                "&COMMUNITYID=" + COMMUNITYID +
                "&CELLID=" + PrefrenceUtils.getStringUser_("CELLID", mContext) +
                "&UNITID=" + PrefrenceUtils.getStringUser_("UNITID", mContext) +
                "&FKEY=" + FKEY +
                "&TIMESTAMP=" + TIMESTAMP;
        // Tag 1 sends this reply to keyList and then to the ad request in OnResponse.
        c2BHttpRequest.getHttpResponse(getLockUrl, 1);

    }

    private void initView() {
        keyBanner=(Banner) findViewById(R.id.key_banner);
        linearLayout01 = (ImageView) findViewById(R.id.linearLayout01);
        clickmiss = (ImageView) findViewById(R.id.clickmiss);
        linearLayout01.setOnClickListener(this);
        clickmiss.setOnClickListener(this);
        unlock_gridview = (GridView) findViewById(R.id.unlock_gridview);
        unlock_gridview.setOnItemClickListener(this);
        tvStatus = (TextView) findViewById(R.id.tv_status);
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.clickmiss:
                dismiss();
                break;
        }

    }

    protected void keyList() {
        if (onResponseResult != null) {
            rsUsersKeys = DataPaser.json2Bean(onResponseResult,
                    RsUsersKeysListResultVO.class);
            if (rsUsersKeys != null) {

                // "101" is the success code in every reply this class checks; any other code shows
                // the server's msg in tvStatus.
                if ("101".equals(rsUsersKeys.getCode())) {
                    List<RsUsersKeysListResultVO.UsersKeys> networkKeys = new ArrayList<>();
                    for (RsUsersKeysListResultVO.UsersKeys usersKeys : rsUsersKeys.getData()) {
                        if (usersKeys.getLOCKTYPE().equals("W")) {
                            networkKeys.add(usersKeys);
                        }
                    }
                    // A successful reply with no "W" keys shows a status text instead of an empty
                    // grid, and the adapter is never set.
                    if (networkKeys.size() == 0) {
                        tvStatus.setVisibility(View.VISIBLE);
                        tvStatus.setText("当前没有钥匙");
                    } else {
                        usersKeys = networkKeys;
                        myadapter = new UnLockAdapter(mContext, usersKeys);
                        unlock_gridview.setAdapter(myadapter);
                        // Each cell is 100 dp wide.
                        setGrid(unlock_gridview, 100, usersKeys);
                    }
                } else {
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setText(rsUsersKeys.getMsg());
                }
            } else {
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText("网络异常");
            }
        } else {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText("网络异常");
        }
    }

    private Object[] imageLoadObj;
    private String currentMAC = "";

    /**
     * Lays the grid out as a single row: one column per item, no stretching, and the grid as wide
     * as all the cells plus the gaps between them. If dip2px gives 200 for the cells and 28 for
     * the gaps, three keys make 3*200 + 2*28 = 656 px. The list must not be empty, since that
     * would give a negative width; keyList only calls this with at least one key.
     */
    private <T> void setGrid(GridView gridView, int width, List<T> list) {
        int length = list.size();
        int titleWidth = Util.dip2px(mContext, width);
        int contentWidth = Util.dip2px(mContext, 14);
        int gridviewWidth = titleWidth * list.size() + (list.size() - 1) * contentWidth;
        gridView.setColumnWidth(titleWidth);
        gridView.setNumColumns(length);
        gridView.setHorizontalSpacing(contentWidth);
        gridView.setStretchMode(GridView.NO_STRETCH);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        gridView.setLayoutParams(params);
    }


    @Override
    public void OnResponse(String result, int type) {
        onResponseResult = result;
        // Type 6 is handled only here and has no case in the switch. It shows a success toast, or
        // the server's msg, but leaves the dialog alone.
        if (type == 6) {
            BaseModel openModel = DataPaser.json2Bean(result, BaseModel.class);
            if (openModel != null) {
                Toast.makeText(mContext, "101".equals(openModel.getCode()) ? "开门成功" : openModel.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
        switch (type) {
            case 1:
                keyList();
                String OPERID = PrefrenceUtils.getStringUser("OPERID", mContext);
                String COMMUNITYID_ = PrefrenceUtils.getStringUser_("COMMUNITYID", mContext);
                String TIMESTAMP = System.currentTimeMillis() + "";
                // An OPERID of "0" skips the ad request, so the banner keeps its background.
                if (!OPERID.equals("0")) {
                    String FKEY = c2BHttpRequest.getKey("" + OPERID, TIMESTAMP);
                    String url;
                    // The two URLs differ only in COMMUNITYID, and Util.isEmpty on the stored
                    // value chooses between them.
                    if (Util.isEmpty(COMMUNITYID_)) {
                        url="https://api.doorcloud.example/cloud/appcity/getAdByPosition.do?OPERID=" +
                                OPERID +
                                "&COMMUNITYID=" + COMMUNITYID_ +
                                "&COVERS=C" +
                                "&FKEY=" + FKEY +
                                "&TIMESTAMP=" + TIMESTAMP;
                    }else{
                     url="https://api.doorcloud.example/cloud/appcity/getAdByPosition.do?OPERID=" +
                            OPERID +
                            "&COMMUNITYID=0" +
                            "&COVERS=C" +
                            "&FKEY=" + FKEY +
                            "&TIMESTAMP=" + TIMESTAMP;
                 }
                    // Tag 3 routes the ad reply to the banner case below.
                    c2BHttpRequest.getHttpResponse(url,  3);
                }
                break;
            case 2:
                BaseModel baseModel = DataPaser.json2Bean(result, BaseModel.class);
                if (baseModel != null) {
                    // The dialog closes only when a mobile open succeeds; a failure leaves it open
                    // with the server's message.
                    if (baseModel.getCode().equals("101")) {
                        ToastUtil.showMessage(mContext, "开门成功");
                        dismiss();
                    } else {
                        ToastUtil.showMessage(mContext, baseModel.getMsg());
                    }
                }
                break;
            case 3:
                BaseModel baseModel1 = DataPaser.json2Bean(result, BaseModel.class);
                // A failed or unreadable ad reply returns at once and leaves any banner that is
                // already running as it is.
                if (baseModel1 == null || !baseModel1.getCode().equals("101")) {
                    return;
                }
                try {
                    // The same JSON is read again as ReAdVO to get the ad list.
                    adVO = DataPaser.json2Bean(result, ReAdVO.class);
                    if (adVO!=null&&adVO.getCode().equals("101")) {
                        // The list is cleared first, so a repeated reply replaces the images and
                        // does not add to them.
                        mImageUrl.clear();
                        for (ReAdVO.AdVO ad : adVO.getData()) {
                            mImageUrl.add("https://api.doorcloud.example/images/" + ad.getPICURL());
                        }
                        // The banner starts only when there is at least one image. It then loops
                        // every 3000 ms, and its clicks come to OnBannerClick.
                        if(mImageUrl.size()>0) {
                            keyBanner.setBackground(null);
                            keyBanner.setImageLoader(new GlideImageLoader()).setDelayTime(3000).setOnBannerListener(this).setImages(mImageUrl).setBannerStyle(BannerConfig.CIRCLE_INDICATOR).setBannerAnimation(Transformer.Default).start();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private C2BHttpRequest c2BHttpRequest;
    private String mac = "";

    /**
     * Routes a tap by the key's GAP field. With no GAP, the door is opened through openDoor. With
     * GAP "T" and index 0, it goes through the cloud or UCS path and the dialog closes. With GAP
     * "T" and any other index, openDoor is used. Any other GAP value shows a device-offline toast.
     * The red packet dialog opens for every key that has a GAP, offline ones included. Any
     * exception, such as a tap before usersKeys is loaded, is caught and dropped.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position,
                            long id) {
        try {
            if (usersKeys.get(position).getGAP() != null) {
                if (usersKeys.get(position).getGAP().equals("T")) {
                    if (index == 0) {
                        mac = usersKeys.get(position).getMAC();
                        // When the UCS service is not connected, a reconnect starts if a login
                        // token is stored, and the door is opened straight away through the cloud
                        // request without waiting for login.
                        if (!UCSService.isConnected()) {
                            String imToken = PrefrenceUtils.getStringUser_("LOGINTOKEN", mContext);
                            if (!TextUtils.isEmpty(imToken)) {
                                UCSManager.connect(imToken, this);
                            }
                            String TIMESTAMP = System.currentTimeMillis() + "";
                            String FKEY = c2BHttpRequest.getKey(mac, TIMESTAMP);
                            String USERID = PrefrenceUtils.getStringUser_("userId", mContext);
                            String url = "https://api.doorcloud.example/cloud/appcity/openDoorByAliyun.do?LOCKMAC=" +
                                    mac +
                                    "&USERID=" + USERID +
                                    "&FKEY=" + FKEY +
                                    "&TIMESTAMP=" + TIMESTAMP;
                            c2BHttpRequest.getHttpResponse(url, 6);
                        } else {
                            currentMAC = usersKeys.get(position).getLOCKMAC();
                            // The flag is cleared before sending, so the timer's check below
                            // reflects only this attempt.
                            OpenDoorUtil.isOpenDoorSuccess = false;
                            // onFinish runs after 1500 ms; the 1000 ms ticks do nothing.
                            time = new TimeCount(1500, 1000);// 构造CountDownTimer对象
                            time.start();
                            // Colons are stripped from the lock MAC, so "AA:BB:CC" becomes
                            // "AABBCC". The payload is the user id followed by "/openDoor".
                            String lockMac = usersKeys.get(position).getLOCKMAC().replaceAll(":", "");
                            OpenDoorUtil.sendtransopendoor(mContext, lockMac, PrefrenceUtils.getStringUser("userId", mContext) + "/" + "openDoor");
                        }
                        dismiss();

                    } else {
                        openDoor(position);
                    }
                } else {
                    ToastUtil.showMessage1(mContext, "请稍后，当前设备不在线", 1);
                }
                redPacketDialog();
            } else {
                openDoor(position);
            }
        } catch (Exception e) {
        }
    }

    private void redPacketDialog() {
        new RedPacketDialog(mContext).show();
    }

    /**
     * Builds the mobile open request for the tapped key, signed with the community id and
     * timestamp; its reply comes back as type 2.
     */
    private void openDoor(int position) {
        String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", mContext);
        String USERID = PrefrenceUtils.getStringUser("userId", mContext);
        String TIMESTAMP = System.currentTimeMillis() + "";
        String FKEY = c2BHttpRequest.getKey(COMMUNITYID, TIMESTAMP);
        String url = "https://api.doorcloud.example/cloud/appcity/openDoorByMobile.do?BLOCKID=" +
                PrefrenceUtils.getStringUser("BLOCKID", mContext) +
                "&COMMUNITYID=" + COMMUNITYID +
                "&CELLID=" + PrefrenceUtils.getStringUser_("CELLID", mContext) +
                "&USERID=" + USERID +
                "&LOCKMAC=" + usersKeys.get(position).getLOCKMAC() +
                "&FKEY=" + FKEY +
                "&TIMESTAMP=" + TIMESTAMP;

        c2BHttpRequest.getHttpResponse(url, 2);
    }

    private TimeCount time = null;

    @Override
    public void OnBannerClick(int position) {
        // Position indexes adVO's data, which has the same order as mImageUrl, so a banner click
        // matches its image.
        if(TextUtils.isEmpty(adVO.getData().get(position).getADURL())){
            Toast.makeText(mContext, "无广告链接", Toast.LENGTH_SHORT).show();
        }else {
            // htmlstatus is set to 3 before HtmlLoad starts, with the ad's title and URL passed as
            // extras.
            Constants.htmlstatus = 3;
            mContext.startActivity(new Intent(mContext, HtmlLoad.class).putExtra("TITLE", adVO.getData().get(position).getTITLE()).putExtra("URL", adVO.getData().get(position).getADURL()));
        }
    }

    @Override
    public void onLogin(UcsReason reason) {
    }

    /**
     * Fallback timer for the UCS open: if OpenDoorUtil.isOpenDoorSuccess is still false when it
     * ends, it sends the same cloud request as the disconnected path. That request uses mac, read
     * with getMAC at tap time, and not the LOCKMAC used for the UCS send.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint({"ResourceAsColor", "NewApi"})
        @Override
        public void onFinish() {
            if (!OpenDoorUtil.isOpenDoorSuccess) {
                String TIMESTAMP = System.currentTimeMillis() + "";
                String FKEY = c2BHttpRequest.getKey(mac, TIMESTAMP);
                String USERID = PrefrenceUtils.getStringUser_("userId", mContext);
                String url = "https://api.doorcloud.example/cloud/appcity/openDoorByAliyun.do?LOCKMAC=" +
                        mac +
                        "&USERID=" + USERID +
                        "&FKEY=" + FKEY +
                        "&TIMESTAMP=" + TIMESTAMP;
                c2BHttpRequest.getHttpResponse(url, 6);
            }
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

}
