/*
 * Shows the user's guest passes and lets one be updated through a confirm dialog. initData fetches
 * getMyGuest.do as type 1, and OnResponse keeps only entries whose STATUE is "O" and binds them to
 * GuestPassListAdapter. delete opens a CommonHintDialog with this activity as its listener.
 * getChoiceData then sends updateGuestStatus.do as type 2, and a "101" reply runs initData again.
 * The static isRefresh flag makes onResume reload after another screen sets it.
 */
package com.norsavia.zbj.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.norsavia.util.DataPaser;
import com.norsavia.util.PrefrenceUtils;
import com.norsavia.zbj.R;
import com.norsavia.zbj.adapter.GuestPassListAdapter;
import com.norsavia.zbj.base.MBaseActivity;
import com.norsavia.zbj.callback.HttpListener;
import com.norsavia.zbj.dialog.ToastUtil;
import com.norsavia.zbj.network.C2BHttpRequest;
import com.norsavia.zbj.view.CommonHintDialog;
import com.norsavia.zbj.vo.BaseModel;
import com.norsavia.zbj.vo.RsGuestPass;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class GuestPassActivity extends MBaseActivity implements View.OnClickListener, HttpListener,CommonHintDialog.onCheckedChanged

{
    private C2BHttpRequest c2BHttpRequest;
    private ListView message_listView1;
    private GuestPassActivity mContext;
    private SwipeRefreshLayout main_srl_view;
    /**
     * Static, so another screen can request a reload. initData clears it after each fetch, so
     * onResume reloads only once per request.
     */
    public static boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.guest_pass_laout);
        c2BHttpRequest = new C2BHttpRequest(this, this);
        mContext = this;
        initView();
        initData();

    }

    /**
     * Public entry point taking the value to act on. The dialog stores it through setPosition, and
     * this activity is registered as its onCheckedChanged listener.
     */
    public void delete(int position) {
        CommonHintDialog dialog = new CommonHintDialog(this, R.style.dialog, 4);
        dialog.setPosition(position);
        dialog.setOnCheckedChanged(this);
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRefresh)
            initData();
    }

    /**
     * Sends both the user id and the community id, but builds the key from the user id and
     * timestamp only.
     */
    private void initData() {
        String userId = PrefrenceUtils.getStringUser("userId", mContext);
        String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", mContext);

        String TIMESTAMP = System.currentTimeMillis() + "";
        String FKEY = c2BHttpRequest.getKey(userId, TIMESTAMP);
        String weburl = "https://www.community-app.example/cloud/appcity/getMyGuest.do?USERID=" + userId + "&COMMUNITYID=" + COMMUNITYID + "&FKEY=" + FKEY + "&TIMESTAMP=" + TIMESTAMP;
        c2BHttpRequest.getHttpResponse(weburl, 1);
        // Cleared after every fetch so onResume does not fetch again until someone sets it.
        isRefresh = false;
    }


    private void initView() {
        message_listView1 = (ListView) findViewById(R.id.message_listView1);
        findViewById(R.id.add_maintain).setOnClickListener(this);
        findViewById(R.id.regis_back).setOnClickListener(this);

        main_srl_view = (SwipeRefreshLayout) findViewById(R.id.main_srl_view);
        main_srl_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //做耗时操作 这里模拟2秒刷新
                main_srl_view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the reset and reload when the activity was destroyed during the
                        // 2-second delay.
                        if (!isDestroyed()) {
                            main_srl_view.setRefreshing(false);
                            initData();
                        }
                    }
                }, 2000);
            }
        });
        //设置刷新图标为黑色
        main_srl_view.setColorSchemeResources(R.color.black, R.color.black, R.color.black);
        //设置刷新图标背景色为白色
        main_srl_view.setProgressBackgroundColorSchemeResource(R.color.white);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;
            case R.id.add_maintain:
                openActivity(GuestPassAddActivity.class);
                break;
            default:
        }
    }

    RsGuestPass guestPass;

    /**
     * type tells the replies apart: 1 is the pass list requested by initData, and 2 is the status
     * update sent by getChoiceData.
     */
    @Override
    public void OnResponse(String result, int type) {

        if (result != null) {
            switch (type) {
                case 1:
                    guestPass = DataPaser.json2Bean(result, RsGuestPass.class);

                    if (guestPass != null && "101".equals(guestPass.getCode())) {
                        if (guestPass.getData().size() == 0) {
                            // Clears the list when the server returns no passes at all.
                            message_listView1.setAdapter(null);
                            return;
                        } else {
                            // Filter example: of three passes with STATUE "O", "C" and "O", two
                            // rows are shown. If none match, an adapter with an empty list is
                            // still set.
                            List<RsGuestPass.GuestPass> data = new ArrayList<>();
                            for (RsGuestPass.GuestPass rb : guestPass.getData()) {
                                if (rb.getSTATUE().equals("O")){
                                    data.add(rb);
                                }
                            }
                            // The activity's launch intent is handed to the adapter along with the
                            // filtered rows.
                            GuestPassListAdapter adapter = new GuestPassListAdapter(GuestPassActivity.this, getIntent(), data);

                            message_listView1.setAdapter(adapter);
                        }
                    }
                    break;
                case 2:
                    BaseModel baseModel = DataPaser.json2Bean(result, BaseModel.class);
                    if (baseModel != null) {
                        // After a successful update the list is fetched again, so a pass whose
                        // STATUE is no longer "O" drops out.
                        if ("101".equals(baseModel.getCode())) {
                            ToastUtil.showMessage1(GuestPassActivity.this, "删除成功", 1);
                            initData();
                        } else {
                            ToastUtil.showMessage1(GuestPassActivity.this, baseModel.getMsg(), 1);
                        }

                    }
                    break;

                default:
                    break;
            }
        }

    }



    /**
     * Sends the value it receives unchanged as RID, with a key computed from that value and the
     * timestamp. The reply returns as type 2.
     */
    @Override
    public void getChoiceData(int position) {
        String TIMESTAMP = System.currentTimeMillis() + "";
        String FKEY = c2BHttpRequest.getKey(position + "", TIMESTAMP);
        String weburl = "https://www.community-app.example/cloud/appcity/updateGuestStatus.do?RID=" + position + "&FKEY=" + FKEY + "&TIMESTAMP=" + TIMESTAMP;
        c2BHttpRequest.getHttpResponse(weburl, 2);
    }
}
