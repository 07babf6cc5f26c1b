/*
 * Shows the line items of one bill, picked by the uuid and price passed in the launching Intent.
 * onCreate reads the extras, builds the views and creates the request helper. onResume then calls
 * initData, which fetches the bill detail each time the screen comes to the front. OnResponse
 * fills the list and shows the pay button only when the bill is not yet paid. The pay button
 * passes index, price and uuid on to PayActivity, and swipe-to-refresh waits two seconds before
 * fetching again.
 */
package com.norsavia.zbj.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavia.util.DataPaser;
import com.norsavia.util.PrefrenceUtils;
import com.norsavia.zbj.R;
import com.norsavia.zbj.adapter.BillDetailsAdapter;
import com.norsavia.zbj.base.MBaseActivity;
import com.norsavia.zbj.callback.HttpListener;
import com.norsavia.zbj.dialog.ToastUtil;
import com.norsavia.zbj.network.C2BHttpRequest;
import com.norsavia.zbj.vo.RsPaymentDetail;

@SuppressLint("NewApi")
public class BillDetails extends MBaseActivity implements View.OnClickListener, HttpListener {
    /**
     * Set at the end of onCreate; initData first runs from onResume, which the Activity lifecycle
     * calls after onCreate, so the field is ready by then.
     */
    private C2BHttpRequest c2BHttpRequest;
    /**
     * Read from the Intent, defaulting to -1 when absent, and only forwarded to PayActivity.
     */
    private int index;
    private BillDetails mContext;
    private SwipeRefreshLayout main_srl_view;
    private ListView message_listView1;
    private String price;
    private TextView title;
    private TextView tv_pay;
    private TextView tv_price;
    /**
     * When the uuid extra is absent, string concatenation writes the text "null" into both the key
     * input and the query.
     */
    private String uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bill_details_laout);
        this.index = getIntent().getIntExtra("index", -1);
        this.mContext = this;
        this.uuid = getIntent().getStringExtra("uuid");
        initView();
        this.c2BHttpRequest = new C2BHttpRequest(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        // This one millisecond string feeds both the key and the TIMESTAMP parameter, so the two
        // always match.
        String timestamp = System.currentTimeMillis() + "";
        String key = this.c2BHttpRequest.getKey("" + this.uuid, timestamp);
        // Request code 1; OnResponse ignores the code because this screen sends only this one
        // request.
        this.c2BHttpRequest.getHttpResponse("https://www.property-app.example/appcloud/appcity/getMyBillDetail.do?BILLUUID=" + this.uuid + "&FKEY=" + key + "&TIMESTAMP=" + timestamp, 1);
    }

    private void initView() {
        // The displayed price comes from the Intent, not from the response, and is forwarded
        // unchanged to PayActivity.
        this.price = getIntent().getStringExtra("price");
        this.title = (TextView) findViewById(R.id.title);
        this.tv_price = (TextView) findViewById(R.id.price);
        this.tv_pay = (TextView) findViewById(R.id.tv_pay);
        this.tv_price.setText(this.price);
        this.title.setText(PrefrenceUtils.getStringUser("HOUSING", this));
        this.message_listView1 = (ListView) findViewById(R.id.message_listView1);
        // tv_pay gets no listener here; OnResponse attaches one only for unpaid bills, so the
        // button does nothing before the first response.
        findViewById(R.id.regis_back).setOnClickListener(this);
        this.main_srl_view = (SwipeRefreshLayout) findViewById(R.id.main_srl_view);
        this.main_srl_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After 2000 ms the spinner stops and the data is fetched again; the isDestroyed
                // check (API 17, covered by the class-level NewApi suppression) stops the delayed
                // Runnable from acting on a finished Activity.
                BillDetails.this.main_srl_view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!BillDetails.this.isDestroyed()) {
                            BillDetails.this.main_srl_view.setRefreshing(false);
                            BillDetails.this.initData();
                        }
                    }
                }, 2000L);
            }
        });
        this.main_srl_view.setColorSchemeResources(R.color.black, R.color.black, R.color.black);
        this.main_srl_view.setProgressBackgroundColorSchemeResource(R.color.white);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                return;
            // Reachable only after OnResponse has registered this listener on tv_pay.
            case R.id.tv_pay:
                Intent intent = new Intent(this, PayActivity.class);
                intent.putExtra("index", this.index);
                intent.putExtra("price", this.price);
                intent.putExtra("uuid", this.uuid);
                startActivity(intent);
                return;
            default:
                return;
        }
    }

    @Override
    public void OnResponse(String response, int requestCode) {
        // A parse failure returns null, and a code other than "101" is ignored without any
        // message, so the list keeps what it showed before.
        RsPaymentDetail rsPaymentDetail = DataPaser.json2Bean(response, RsPaymentDetail.class);
        if (rsPaymentDetail != null && "101".equals(rsPaymentDetail.getCode())) {
            if (rsPaymentDetail.getData().size() == 0) {
                ToastUtil.showMessage1(this, "当前没有消息数据！", 300);
                return;
            }
            // "P" marks a bill that is already paid
            if (rsPaymentDetail.getData().get(0).getBILLSTATE().equals("P")) {
                this.tv_pay.setVisibility(View.GONE);
            } else {
                this.tv_pay.setVisibility(View.VISIBLE);
                this.tv_pay.setOnClickListener(this);
            }
            // Each response installs a fresh adapter, so refreshing replaces the rows instead of
            // appending them.
            this.message_listView1.setAdapter(new BillDetailsAdapter(this, rsPaymentDetail.getData()));
        }
    }
}
