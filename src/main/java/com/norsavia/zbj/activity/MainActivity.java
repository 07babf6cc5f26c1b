/*
 * Hosts the home and me tabs as two fragments in one container, switching between them by hiding
 * and showing rather than replacing, plus a key button that opens an unlock popup. While the
 * activity lives it also listens for the "YZXLOGIIN" broadcast and then connects to the messaging
 * service with the stored LOGINTOKEN.
 */
package com.norsavia.zbj.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norsavia.util.PrefrenceUtils;
import com.norsavia.zbj.R;
import com.norsavia.zbj.base.BaseActivity;
import com.norsavia.zbj.fragment.HomeFragment;
import com.norsavia.zbj.fragment.MeFragment;
import com.norsavia.zbj.popuwindow.Main_UnLockPopuWindow;
import com.yzxtcp.UCSManager;

/**
 * 主页面：首页和我的两个标签，中间的钥匙按钮开门
 */
public class MainActivity extends BaseActivity {
    FrameLayout flMain;
    ImageView ivHome;
    TextView tvHome;
    LinearLayout llHome;
    ImageView ivMe;
    TextView tvMe;
    LinearLayout llMe;
    RelativeLayout rebottome;
    LinearLayout llKey;
    RelativeLayout startMainPop;

    private HomeFragment homeFragment;
    private MeFragment meFragment;

    /** 广播"YZXLOGIIN"：用保存的LOGINTOKEN登录云通讯 */
    private BroadcastReceiver yzxLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An empty or missing token means no connect attempt; no login listener is passed.
            String imToken = PrefrenceUtils.getStringUser_("LOGINTOKEN", context);
            if (!TextUtils.isEmpty(imToken)) {
                UCSManager.connect(imToken, null);
            }
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isNeedToolBar() {
        return false;
    }

    @Override
    protected void init(Bundle bundle) {
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the receiver is tied to this
        // activity's lifetime.
        registerReceiver(yzxLoginReceiver, new IntentFilter("YZXLOGIIN"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(yzxLoginReceiver);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        homeFragment = HomeFragment.newInstance(this);
        meFragment = new MeFragment();
        // Both fragments are added once and kept; me starts hidden so home is the first visible
        // tab, matching the selected home icon and text below.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_main, homeFragment)
                .add(R.id.fl_main, meFragment)
                .hide(meFragment)
                .commit();
        tvHome.setSelected(true);
        ivHome.setSelected(true);
    }

    @Override
    protected void initEvent() {
    }

    /**
     * Both fragments are created only in initData, so this relies on it having run. Selection
     * follows the shown fragment: showing home selects the home views and clears the me views, and
     * the reverse.
     */
    private void showTab(Fragment show, Fragment hide) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(hide).show(show).commit();
        boolean home = show == homeFragment;
        tvHome.setSelected(home);
        ivHome.setSelected(home);
        tvMe.setSelected(!home);
        ivMe.setSelected(!home);
    }

    public void onViewClicked(View view) {
        // Dispatches on the clicked view's id; any other id is ignored.
        switch (view.getId()) {
            case R.id.ll_home:
                showTab(homeFragment, meFragment);
                break;
            case R.id.ll_me:
                showTab(meFragment, homeFragment);
                break;
            case R.id.ll_key:
                new Main_UnLockPopuWindow(this, 0).show();
                break;
        }
    }
}
