/*
 * Shows every bill of the user's unit on two pager pages, unpaid and paid, with the bill count and
 * total amount above them. onCreate builds the views, creates the request helper and image loader,
 * then initData loads the avatar and requests the bill list. OnResponse splits the bills into
 * nlist and plist, installs BillPagerAdapter to hand each list to its fragment, and fills in the
 * count and total. The type field remembers the selected page, whether chosen by a tab tap or a
 * swipe, so the pager reopens on it after a response. showUnpaidBills and showPaidBills keep the
 * page and the tab styling in step.
 */
package com.norsavia.zbj.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norsavia.util.DataPaser;
import com.norsavia.util.ImageLoadUtils;
import com.norsavia.util.PrefrenceUtils;
import com.norsavia.zbj.R;
import com.norsavia.zbj.base.BaseActivityHX;
import com.norsavia.zbj.callback.HttpListener;
import com.norsavia.zbj.dialog.ToastUtil;
import com.norsavia.zbj.fragment.BillListFragment;
import com.norsavia.zbj.fragment.BillListFragment2;
import com.norsavia.zbj.network.C2BHttpRequest;
import com.norsavia.zbj.view.CircleImageView;
import com.norsavia.zbj.vo.RsPayment;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class BillList extends BaseActivityHX implements View.OnClickListener, HttpListener {
    /**
     * Titles in pager order, unpaid first and paid second; the array length also sets the
     * adapter's page count.
     */
    private static final String[] CONTENT = {"未缴账单", "已缴账单"};
    private C2BHttpRequest c2BHttpRequest;
    /**
     * Handle returned by ImageLoadUtils.initImageLoad and passed back on every loadImage call.
     */
    private Object[] imageLoadObj;
    private CircleImageView me_image;
    private ViewPager pager;
    RsPayment rsPropertypaymentListResultVO;
    private TextView title;
    private TextView tv_count;
    private TextView tv_price;
    private TextView tx_wjf;
    private TextView tx_yjf;
    /**
     * 1 selects the unpaid page and 2 the paid page; starting at 1 means the first response opens
     * on unpaid bills.
     */
    private int type = 1;
    /**
     * Both stay null until the first successful response, and each such response replaces them
     * with new lists.
     */
    List<RsPayment.Payment> nlist = null;
    List<RsPayment.Payment> plist = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bill_laout);
        initView();
        // These two must be set before initData, which uses both of them.
        this.c2BHttpRequest = new C2BHttpRequest(this, this);
        this.imageLoadObj = ImageLoadUtils.initImageLoad(this);
        initData();
    }

    private void initData() {
        String path = PrefrenceUtils.getStringUser("photo", this);
        // A stored photo value of "0" means no avatar, so nothing is loaded and the view keeps its
        // layout image.
        if (!path.equals("0")) {
            ImageLoadUtils.loadImage(this.imageLoadObj, "https://www.property-app.example/images/" + path, this.me_image);
        }
        String unitId = PrefrenceUtils.getStringUser("UNITID", this);
        String timestamp = System.currentTimeMillis() + "";
        String key = this.c2BHttpRequest.getKey("" + unitId, timestamp);
        // Fetched once from onCreate; unlike the detail screen, returning to this screen does not
        // refresh it.
        this.c2BHttpRequest.getHttpResponse("https://www.property-app.example/appcloud/appcity/getMyBill.do?UNITID=" + unitId + "&FKEY=" + key + "&TIMESTAMP=" + timestamp, 1);
    }

    private void initView() {
        this.tv_count = (TextView) findViewById(R.id.tv_count);
        this.tv_price = (TextView) findViewById(R.id.tv_price);
        this.tx_wjf = (TextView) findViewById(R.id.tx_wjf);
        this.tx_yjf = (TextView) findViewById(R.id.tx_yjf);
        this.title = (TextView) findViewById(R.id.title);
        this.pager = (ViewPager) findViewById(R.id.pager);
        this.me_image = (CircleImageView) findViewById(R.id.me_image);
        this.title.setText(PrefrenceUtils.getStringUser("HOUSING", this));
        findViewById(R.id.regis_back).setOnClickListener(this);
        this.tx_wjf.setOnClickListener(this);
        this.tx_yjf.setOnClickListener(this);
        this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes update type just as tab taps do, so a later response reopens the page the
                // user is on.
                switch (position) {
                    case 0:
                        BillList.this.type = 1;
                        BillList.this.showUnpaidBills();
                        return;
                    case 1:
                        BillList.this.type = 2;
                        BillList.this.showPaidBills();
                        return;
                    default:
                        return;
                }
            }
        });
    }

    /**
     * Selects page 0, gives the unpaid tab white text on the blue left background and greys out
     * the paid tab; showPaidBills mirrors this for page 1.
     */
    public void showUnpaidBills() {
        this.pager.setCurrentItem(0);
        this.tx_wjf.setTextColor(getResources().getColor(R.color.white));
        this.tx_wjf.setBackgroundResource(R.drawable.blue_l_background);
        this.tx_yjf.setTextColor(getResources().getColor(R.color.gray));
        this.tx_yjf.setBackgroundResource(R.drawable.white_r_background);
    }

    public void showPaidBills() {
        this.pager.setCurrentItem(1);
        this.tx_yjf.setTextColor(getResources().getColor(R.color.white));
        this.tx_yjf.setBackgroundResource(R.drawable.blue_r_background);
        this.tx_wjf.setTextColor(getResources().getColor(R.color.gray));
        this.tx_wjf.setBackgroundResource(R.drawable.white_l_background);
    }

    @Override
    public void onClick(View view) {
        // Tab taps set type before moving the pager; moving to another page also fires
        // onPageSelected, which sets the same value.
        switch (view.getId()) {
            case R.id.tx_wjf:
                this.type = 1;
                showUnpaidBills();
                return;
            case R.id.tx_yjf:
                this.type = 2;
                showPaidBills();
                return;
            case R.id.regis_back:
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    public void OnResponse(String response, int requestCode) {
        // A null response is dropped without any message.
        if (response != null) {
            this.rsPropertypaymentListResultVO = DataPaser.json2Bean(response, RsPayment.class);
            if (this.rsPropertypaymentListResultVO != null) {
                if ("101".equals(this.rsPropertypaymentListResultVO.getCode())) {
                    // An empty list shows a toast and leaves the earlier pager contents in place.
                    if (this.rsPropertypaymentListResultVO.getData().size() == 0) {
                        ToastUtil.showMessage1(this, "当前没有消息数据！", 300);
                        return;
                    }
                    this.nlist = new ArrayList<>();
                    this.plist = new ArrayList<>();
                    double sum = 0.0d;
                    // Split bills into unpaid ("N") and paid ("P") lists
                    for (RsPayment.Payment rsPropertypayment : this.rsPropertypaymentListResultVO.getData()) {
                        // The total includes every bill whatever its state; a bill whose state is
                        // neither "N" nor "P" counts in the total and in tv_count but appears on
                        // neither page.
                        sum += rsPropertypayment.getBILLTOTAL();
                        switch (rsPropertypayment.getBILLSTATE()) {
                            case "N":
                                this.nlist.add(rsPropertypayment);
                                break;
                            case "P":
                                this.plist.add(rsPropertypayment);
                                break;
                        }
                    }
                    // Built only after both lists are filled, because getItem reads nlist and
                    // plist when it creates each fragment.
                    this.pager.setAdapter(new BillPagerAdapter(getSupportFragmentManager()));
                    // Restores the page recorded in type, so a user on the paid page stays there.
                    if (this.type == 1) {
                        this.pager.setCurrentItem(0);
                        showUnpaidBills();
                    } else {
                        this.pager.setCurrentItem(1);
                        showPaidBills();
                    }
                    this.tv_count.setText(this.rsPropertypaymentListResultVO.getData().size() + "");
                    // Rounds to two decimals: a sum of 30.756 becomes 3075.6, rounds to 3076, and
                    // shows as 30.76; a sum of 30.5 shows as 30.5, with no trailing zero.
                    this.tv_price.setText(Math.round(sum * 100) / 100.0 + "元");
                    return;
                }
                // Reached when the body parses but the code is not "101"; a body that fails to
                // parse shows nothing.
                DisplayToast("沒有账单信息");
            }
        }
    }

    /**
     * Two pages, one per entry in CONTENT: page 0 wraps the unpaid list and page 1 the paid list.
     */
    class BillPagerAdapter extends FragmentPagerAdapter {
        public BillPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return BillListFragment.newInstance(BillList.this.nlist);
                case 1:
                    return BillListFragment2.newInstance(BillList.this.plist);
                default:
                    // Positions above 1 lie outside getCount, so the pager does not ask for them.
                    return null;
            }
        }

        @Override
        public int getCount() {
            return BillList.CONTENT.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the array, and toUpperCase leaves these Chinese
            // titles unchanged.
            return BillList.CONTENT[position % BillList.CONTENT.length].toUpperCase();
        }
    }
}
