/*
 * Lists the feedback entries this user has submitted and opens FeedbackActivity to add a new one.
 * initData requests getMySuggestion.do, signed with the user id and the current time, and
 * OnResponse binds the parsed entries to the ListView. The static isRefresh flag lets other
 * screens ask for a reload: initData clears it, and onResume reloads only while it is set.
 */
package com.norsavia.zbj.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norsavia.util.DataPaser;
import com.norsavia.util.PrefrenceUtils;
import com.norsavia.zbj.R;
import com.norsavia.zbj.adapter.FeedBackAdapter;
import com.norsavia.zbj.base.MBaseActivity;
import com.norsavia.zbj.callback.HttpListener;
import com.norsavia.zbj.dialog.ToastUtil;
import com.norsavia.zbj.network.C2BHttpRequest;
import com.norsavia.zbj.vo.RsFeedBackVO;

@SuppressLint("NewApi")
public class FeedbackList extends MBaseActivity implements View.OnClickListener, HttpListener

{
    private C2BHttpRequest c2BHttpRequest;
    private ListView message_listView1;
    private FeedbackList mContext;
    private SwipeRefreshLayout main_srl_view;
    /**
     * Static and starting as true, so FeedbackActivity can set it after a successful submit and
     * the value is shared across instances.
     */
    public static boolean isRefresh=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.feed_back_laout);
        c2BHttpRequest = new C2BHttpRequest(this, this);
        mContext = this;
        initView();
        initData();

    }

    /**
     * On first launch, onCreate's initData has already cleared the flag, so this does not fetch a
     * second time. Coming back from FeedbackActivity after a submit finds the flag true and
     * reloads.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isRefresh)
            initData();
    }

    /**
     * Here the key is built from the user id rather than the community id. The reply arrives in
     * OnResponse as type 1.
     */
    private void initData() {
        String USERID = PrefrenceUtils.getStringUser("userId", mContext);
        String TIMESTAMP = System.currentTimeMillis() + "";
        String FKEY = c2BHttpRequest.getKey(USERID, TIMESTAMP);
        String weburl = "https://www.community-app.example/cloud/appcity/getMySuggestion.do?USERID=" + USERID + "&FKEY=" + FKEY + "&TIMESTAMP=" + TIMESTAMP;
        c2BHttpRequest.getHttpResponse(weburl, 1);
        isRefresh=false;
    }




    private void initView() {
        message_listView1 = (ListView) findViewById(R.id.message_listView1);
        findViewById(R.id.add_maintain).setOnClickListener(this);
        findViewById(R.id.regis_back).setOnClickListener(this);
        message_listView1.setOnItemClickListener(new myOnitemClick());
        main_srl_view = (SwipeRefreshLayout) findViewById(R.id.main_srl_view);
        main_srl_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //做耗时操作 这里模拟2秒刷新
                main_srl_view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the reset and reload if the activity was destroyed during the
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
                openActivity(FeedbackActivity.class);
                break;
            default:
        }
    }

    RsFeedBackVO rsFeedBack;

    /**
     * Only code "101" updates the list. When the data is empty a toast is shown and the current
     * adapter is left in place, so rows from an earlier load stay visible.
     */
    @Override
    public void OnResponse(String result, int type) {

        if (result != null) {
            rsFeedBack = DataPaser.json2Bean(result, RsFeedBackVO.class);

            if (rsFeedBack != null && "101".equals(rsFeedBack.getCode())) {
                if (rsFeedBack.getData().size() == 0) {

                    ToastUtil.showMessage1(FeedbackList.this,"当前没有消息数据！",300);
                    return;
                }

                FeedBackAdapter adapter = new FeedBackAdapter(FeedbackList.this, rsFeedBack.getData());

                message_listView1.setAdapter(adapter);
            }

        }

    }

    /**
     * Row clicks are received but do nothing.
     */
    public class myOnitemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }

    }

}
