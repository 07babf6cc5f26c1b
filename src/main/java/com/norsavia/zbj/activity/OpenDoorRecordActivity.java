/*
 * Shows the current user's door-access records in a paged list, 30 per page, fetched with the
 * stored userId and a key built from it and a timestamp. initData requests the page held in page.
 * OnResponse appends the records to accessList, moves page forward when a full page arrives, and
 * clears moreData when a short page or code 204 says nothing is left. Pull-to-refresh resets page,
 * list and moreData before fetching again, and onLoad asks for the next page only while moreData
 * is true. moreData and isRefresh are static, so their values outlive a single instance.
 */
package com.norsavia.zbj.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import com.norsavia.util.DataPaser;
import com.norsavia.util.PrefrenceUtils;
import com.norsavia.zbj.R;
import com.norsavia.zbj.adapter.OpenDoorRecordAdapter;
import com.norsavia.zbj.base.BaseActivityHX;
import com.norsavia.zbj.callback.HttpListener;
import com.norsavia.zbj.dialog.ToastUtil;
import com.norsavia.zbj.network.C2BHttpRequest;
import com.norsavia.zbj.view.LoadListView;
import com.norsavia.zbj.vo.OpenDoorAccess;
import com.scwang.smartrefresh.header.CircleHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class OpenDoorRecordActivity extends BaseActivityHX implements View.OnClickListener, LoadListView.IloadInterface, HttpListener {
    private LoadListView lvMessage;
    private int page = 1;
    public static boolean moreData = true;
    public static boolean isRefresh = true;
    private C2BHttpRequest c2BHttpRequest;
    private List<OpenDoorAccess.Access> accessList;
    private OpenDoorRecordAdapter myadapter;
    private OpenDoorAccess openDoorAccess;
    private int currentPosition = 0;
    private SmartRefreshLayout smartRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.open_door_record_laout);
        c2BHttpRequest = new C2BHttpRequest(this, this);
        findViewById(R.id.regis_back).setOnClickListener(this);
        lvMessage = (LoadListView) findViewById(R.id.lv_message);
        lvMessage.setInterface(this);
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        // initData sets isRefresh to false, so the onResume that follows onCreate does not request
        // the page a second time.
        initData();
        initView();

        accessList = new ArrayList<OpenDoorAccess.Access>();
        myadapter = new OpenDoorRecordAdapter(this, accessList);
        lvMessage.setAdapter(myadapter);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        smartRefresh.setRefreshHeader(new CircleHeader(this));
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // The reset runs after a 2 s delay, and finishRefresh is called as soon as the
                // request is issued, not when its reply arrives.
                smartRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page=1;
                        // Clearing the list and setting page back to 1 makes the next reply start
                        // the list over instead of appending to the old records.
                        accessList.clear();
                        moreData = true;
                        initData();
                        smartRefresh.finishRefresh();
                    }
                }, 2000);

            }
        });
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again only while isRefresh is true; initData sets it back to false after each
        // request.
        if (isRefresh) {
            initData();
        }
    }

    private void initData() {
        String userId = PrefrenceUtils.getStringUser("userId", this);
        String timeStamp = System.currentTimeMillis() + "";
        String key = c2BHttpRequest.getKey(userId, timeStamp);
        // NUM=30 is the page size that OnResponse compares against to decide whether more pages
        // exist.
        c2BHttpRequest.getHttpResponse("https://www.app-server.example/gzzyhcloud/appcity/findAccess.do?USERID=" + userId
                + "&PAGE=" + page + "&NUM=30&FKEY=" + key + "&TIMESTAMP=" + timeStamp, 1);
        isRefresh = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;
        }
    }

    @Override
    public void onLoad() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reaching the end of the list asks for the next page only if the last reply was a
                // full page; otherwise the footer is closed and a toast is shown.
                if (moreData) {
                    initData();
                    lvMessage.refreshComplete();
                } else {
                    lvMessage.loadComplete();
                    ToastUtil.showMessage(OpenDoorRecordActivity.this, "数据已全部加载完毕!");
                }
            }
        }, 200);
    }

    @Override
    public void OnResponse(String json, int num) {
        if (json != null) {
            openDoorAccess = DataPaser.json2Bean(json, OpenDoorAccess.class);
            if (openDoorAccess != null) {
                if ("101".equals(openDoorAccess.getCode())) {
                    accessList.addAll(openDoorAccess.getData());
                    // A full page of 30 records moves page forward so the next load fetches the
                    // following page; fewer records, for example 12, marks the end. An empty 101
                    // reply changes neither page nor moreData and does not update the adapter.
                    if (openDoorAccess.getData().size() > 0) {
                        if (openDoorAccess.getData().size() < 30) {
                            moreData = false;
                        } else {
                                page = page + 1;
                            moreData = true;
                        }
                        myadapter.setData(accessList);
                        myadapter.notifyDataSetChanged();
                    }
                } else if (openDoorAccess.getCode().equals("204")) {
                    moreData = false;
                }
            }
        }

    }
}
