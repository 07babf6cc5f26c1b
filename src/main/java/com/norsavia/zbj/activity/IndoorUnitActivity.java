/*
 * Shows the indoor units of the unit ID saved in preferences and lets the user choose one,
 * register a new one by MAC, or delete one with a long press. Each server call is signed by
 * C2BHttpRequest.getKey over the user ID and a millisecond timestamp. Every reply comes back
 * through OnResponse with a request type: 1 for the list, 2 for a delete, 3 for a register. The
 * field rsIndoor holds the last parsed list, which the row click, the delete dialog callback and
 * the delete reply all index into. The field position carries the long-pressed row from
 * getChoiceData to the delete reply.
 */
package com.norsavia.zbj.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.norsavia.util.DataPaser;
import com.norsavia.util.PrefrenceUtils;
import com.norsavia.util.Util;
import com.norsavia.zbj.R;
import com.norsavia.zbj.adapter.IndoorUnitAdapter;
import com.norsavia.zbj.base.MBaseActivity;
import com.norsavia.zbj.callback.HttpListener;
import com.norsavia.zbj.dialog.ToastUtil;
import com.norsavia.zbj.model.RsIndoor;
import com.norsavia.zbj.network.C2BHttpRequest;
import com.norsavia.zbj.view.CommonHintDialog;
import com.norsavia.zbj.vo.BaseModel;
import com.lidroid.xutils.http.RequestParams;

/**
 * 室内机
 *
 */
@SuppressLint("NewApi")
public class IndoorUnitActivity extends MBaseActivity implements View.OnClickListener, HttpListener,CommonHintDialog.onCheckedChanged {

    private ListView message_listView1;
    /**
     * 刷新
     */
    private SwipeRefreshLayout main_srl_view;
    /**
     * Raw text of the latest reply of any request type; each OnResponse call overwrites it.
     */
    private String onResponseResult;
    private IndoorUnitAdapter myadapter;
    /**
     * 网络访问
     */
    private C2BHttpRequest c2BHttpRequest;
    /**
     * Last list reply whose code was "101"; it stays null until the first type 1 reply has been
     * parsed.
     */
    RsIndoor rsIndoor;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ToastUtil.showMessage(getApplicationContext(), "切换成功");
                    Util.dismissLoadDialog();
                    finish();
                    break;
                case 2:
                    ToastUtil.showMessage(getApplicationContext(), "认证成功");
                    Util.dismissLoadDialog();
                    break;

                default:
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.indoor_unit_layout);
        initView();
        // The request helper must exist before initData runs, because initData calls getKey on it;
        // this activity is passed as the listener, so replies arrive in OnResponse.
        c2BHttpRequest = new C2BHttpRequest(this, this);
        c2BHttpRequest.setShow(true);
        initData();
    }

    /**
     * Builds the list GET from the stored userId and UNITID; the same timestamp string goes into
     * getKey and into the TIMESTAMP parameter, so the key and the parameter always match. Runs on
     * create, on pull-to-refresh and after a successful register.
     */
    private void initData() {
        String userid = PrefrenceUtils.getStringUser("userId", this);
        String unitid = PrefrenceUtils.getStringUser("UNITID", this);
        String timestamp = "" + System.currentTimeMillis();
        String fkey = c2BHttpRequest.getKey(userid, timestamp);
        String url = "https://www.service.example/cloud/appIndoorUnit/getIndoorUnit.do?USERID=" + userid + "&UNITID=" + unitid
                + "&FKEY=" + fkey + "&TIMESTAMP=" + timestamp;
        // Request type 1 sends the reply to the list branch of OnResponse.
        c2BHttpRequest.getHttpResponse(url, 1);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        main_srl_view = (SwipeRefreshLayout) findViewById(R.id.main_srl_view);
        main_srl_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh waits 2000 ms, then stops the spinner and reloads; the isDestroyed
                // check keeps the delayed task from touching views or sending a request after the
                // activity has gone.
                main_srl_view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed()) {
                            main_srl_view.setRefreshing(false);
                            initData();
                        }
                    }
                }, 2000);
            }
        });
        main_srl_view.setColorSchemeResources(R.color.black, R.color.black, R.color.black);
        main_srl_view.setProgressBackgroundColorSchemeResource(R.color.white);
        message_listView1 = (ListView) findViewById(R.id.message_listView1);
        message_listView1.setOnItemClickListener(new myOnitemClick());
        // A long press opens CommonHintDialog (style dialog, value 7) with the row index; because
        // this activity is its onCheckedChanged listener, the confirmed choice comes back through
        // getChoiceData.
        message_listView1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                CommonHintDialog dialog=new CommonHintDialog(IndoorUnitActivity.this,R.style.dialog,7);
                dialog.setPosition(i);
                dialog.setOnCheckedChanged(IndoorUnitActivity.this);
                dialog.show();
                // Returning true consumes the long press, so the short-click listener does not
                // also select the row.
                return true;
            }
        });
        findViewById(R.id.add_housing).setOnClickListener(this);
        findViewById(R.id.regis_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_housing:
                // The entered text is read only when the positive button is pressed.
                final EditText et = new EditText(this);
                new AlertDialog.Builder(this).setTitle("请输入室内机mac").setView(et)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String mac = et.getText().toString();
                                // Only an exactly empty string is rejected, so text of spaces
                                // alone is still sent; here the toast appends mac, which is empty.
                                if (mac
                                        .equals("")) {
                                    Toast.makeText(
                                            getApplicationContext(),
                                            "室内主机的mac不能为空！"
                                                    + mac,
                                            Toast.LENGTH_LONG).show();
                                } else {
                                    // The unit, block and community IDs were saved to preferences
                                    // by the login flow and go into the register body unchanged.
                                    String userId = PrefrenceUtils.getStringUser("userId", getApplicationContext());
                                    String unitid = PrefrenceUtils.getStringUser("UNITID", getApplicationContext());
                                    String BLOCKID = PrefrenceUtils.getStringUser("BLOCKID", getApplicationContext());
                                    String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", getApplicationContext());
                                    RequestParams params = new RequestParams();
                                    String timestamp = "" + System.currentTimeMillis();
                                    String fkey = c2BHttpRequest.getKey(userId + "", timestamp);
                                    params.addBodyParameter("FKEY", fkey);
                                    params.addBodyParameter("TIMESTAMP", timestamp);
                                    params.addBodyParameter("USERID", userId);
                                    params.addBodyParameter("UNITID", unitid);
                                    params.addBodyParameter("BLOCKID", BLOCKID);
                                    params.addBodyParameter("COMMUNITYID", COMMUNITYID);
                                    params.addBodyParameter("MAC", mac);
                                    // Request type 3 routes the reply to the register branch,
                                    // which reloads the list on success.
                                    c2BHttpRequest.postHttpResponse("https://www.service.example/cloud/appIndoorUnit/register.do", params, 3);
                                }
                            }
                        }).setNegativeButton("取消", null).show();
                break;
            case R.id.regis_back:// 返回
                finish();
                break;
        }
    }
    @Override
    public void OnResponse(String responseResult, int requestType) {
        onResponseResult = responseResult;
        // A null reply is dropped for every request type with no message.
        if (onResponseResult != null) {
            switch (requestType) {
                case 1:// 列表
                    rsIndoor = DataPaser.json2Bean(onResponseResult, RsIndoor.class);
                    if (rsIndoor != null) {
                        // Only code "101" changes the list; any other code leaves the rows already
                        // shown.
                        if ("101".equals(rsIndoor.getCode())) {
                            // An empty data list clears the adapter and returns early, so
                            // myadapter keeps the adapter from the previous load.
                            if (rsIndoor.getData().size() == 0) {
                                ToastUtil.showMessage1(this, "当前没有消息数据！", 300);
                                message_listView1.setAdapter(null);
                                return;
                            }
                            // A new adapter is built for each successful load instead of updating
                            // the old one.
                            myadapter = new IndoorUnitAdapter(this, rsIndoor.getData());
                            message_listView1.setAdapter(myadapter);
                        }
                    }
                    break;
                case 2://删除
                    BaseModel baseModel= DataPaser.json2Bean(responseResult,BaseModel.class);
                    if (baseModel!=null){
                        if ("101".equals(baseModel.getCode())){
                            ToastUtil.showMessage(this, baseModel.getMsg());
                            // On success the row at the index saved by getChoiceData is removed
                            // from rsIndoor's list, and the adapter gets that list again to
                            // redraw; for example, a long press on row 2 removes element 2.
                            rsIndoor.getData().remove(position);
                            myadapter.setData(rsIndoor.getData());
                        }else {
                            ToastUtil.showMessage(this, baseModel.getMsg());
                        }
                    }
                    break;
                case 3://认证
                    BaseModel baseModel2= DataPaser.json2Bean(responseResult,BaseModel.class);
                    if (baseModel2!=null){
                        if ("101".equals(baseModel2.getCode())){
                            ToastUtil.showMessage(this, baseModel2.getMsg());
                            // A successful register reloads the whole list from the server.
                            initData();
                        }else {
                            ToastUtil.showMessage(this, baseModel2.getMsg());
                        }
                    }
                    break;

            }
        }
    }

    /**
     * Index of the row chosen for deletion; it is set before the delete GET goes out and read when
     * the type 2 reply arrives.
     */
    private int position;
    @Override
    public void getChoiceData(int position) {
        this.position=position;
        int indoorunitid= rsIndoor.getData().get(position).getINDOORUNITID();
        String userid = PrefrenceUtils.getStringUser("userId", this);
        String timestamp = "" + System.currentTimeMillis();
        String fkey = c2BHttpRequest.getKey(userid + "", timestamp);
        String url = "https://www.service.example/cloud/appIndoorUnit/delIndoorUnit.do?USERID=" + userid + "&INDOORUNITID=" + indoorunitid
                + "&FKEY=" + fkey + "&TIMESTAMP=" + timestamp;
        c2BHttpRequest.getHttpResponse(url, 2);
    }

    /**
     * A tap saves the row's MAC and INDOORUNITID to preferences as strings, then posts message 1,
     * which toasts and finishes the screen.
     */
    public class myOnitemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            RsIndoor.Indoor indoor = rsIndoor.getData().get(position);
            PrefrenceUtils.saveUser("MAC", indoor.getMAC()+"", IndoorUnitActivity.this);
            PrefrenceUtils.saveUser("INDOORUNITID", indoor.getINDOORUNITID()+"", IndoorUnitActivity.this);
            handler.sendEmptyMessage(1);
        }

    }
}
