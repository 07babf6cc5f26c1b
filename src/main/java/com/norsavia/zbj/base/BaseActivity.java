/*
 * Base for the app's screens. onCreate registers the activity with MyActivityManager and
 * optionally wraps the subclass layout in a shared toolbar layout. It then calls init,
 * setStatusBar, initData and initEvent in that order. Toolbar buttons are configured through
 * setTopLeftButton and setTopRightButton and dispatched in onOptionsItemSelected. Runtime
 * permissions are requested by a static method on the top activity, and the answer comes back
 * through a static listener in onRequestPermissionsResult. onDestroy removes the activity from the
 * manager.
 */
package com.norsavia.zbj.base;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norsavia.util.StatusBarUtil;
import com.norsavia.zbj.R;
import com.norsavia.zbj.callback.PermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类Activity
 */
public abstract class BaseActivity extends AppCompatActivity {

    private FrameLayout contentView;
    private Toolbar toolbar;
    private TextView tvTitle;
    /**
     * One listener shared by all activities; each requestRuntimePermission call overwrites it, so
     * only the latest caller receives the result.
     */
    public static PermissionListener mListener;
    /**
     * Zero means no right-hand button; both menu callbacks check this before touching the menu.
     */
    private int menuResId;
    OnClickListener onClickListenerTopLeft;
    OnClickListener onClickListenerTopRight;
    public static final int REQUEST_CODE = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.w("CurrentActivity", this.getClass().getSimpleName());
        MyActivityManager.getInstance().addActivity(this);//添加当前Activity进栈
        // With a toolbar, the subclass layout is inflated into the contentView frame, and init
        // runs after the support action bar is set. setTitle and setTopLeftButton need this
        // branch, because otherwise tvTitle and toolbar are never assigned.
        if (isNeedToolBar())
        {
            setContentView(R.layout.activity_base);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            contentView = (FrameLayout) findViewById(R.id.contentView);
            tvTitle = (TextView) findViewById(R.id.tvTitle);
            LayoutInflater.from(this).inflate(getContentView(), contentView);
            setSupportActionBar(toolbar);
            // Hides the action bar's own title so that only tvTitle shows text.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            init(savedInstanceState);
        }
        else
        {
            setContentView(getContentView());
            init(savedInstanceState);
        }
        setStatusBar();
        initData();
        initEvent();
    }

    /**
     * 获取contentView的布局资源id
     *
     * @return
     */
    protected abstract int getContentView();


    /**
     * 设置titile
     *
     * @param title
     */
    protected void setTitle(String title) {
        // A null or empty title is ignored and the previous text stays.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    /**
     * 设置左上角
     *
     * @param onClickListener
     */
    protected void setTopLeftButton(OnClickListener onClickListener) {
        // Only sets the icon; the tap arrives in onOptionsItemSelected as android.R.id.home and is
        // forwarded to the stored listener.
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.back_sort));
        onClickListenerTopLeft = onClickListener;
    }

    /**
     * 设置右上角菜单图标及点击回调
     *
     * @param resId
     * @param onClickListener
     */
    protected void setTopRightButton(int resId, OnClickListener onClickListener) {
        // Only stores the values; the icon reaches the menu when onCreateOptionsMenu and
        // onPrepareOptionsMenu run.
        this.menuResId = resId;
        this.onClickListenerTopRight = onClickListener;
    }


    /**
     * 点击事件回调接口
     */
    public interface OnClickListener {
        public abstract void onClick();
    }


    /**
     * 创建menu
     *
     * @param menu
     * @return
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The shared menu is inflated only when a right-hand icon was registered, so screens
        // without one show no menu item.
        if (menuResId != 0) {
            getMenuInflater().inflate(R.menu.menu_activity_base, menu);
        }
        return true;
    }

    /**
     * 准备menu
     *
     * @param menu
     * @return
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menuResId != 0) {
            menu.findItem(R.id.menu_1).setIcon(menuResId);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * 监听menu事件
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes to the left listener and menu_1 to the right one; returning true marks every
        // item as handled, including unmatched ones.
        if (item.getItemId() == android.R.id.home) {
            onClickListenerTopLeft.onClick();
        } else if (item.getItemId() == R.id.menu_1) {
            onClickListenerTopRight.onClick();
        }
        return true;
    }


    /**
     * 子Activity调用，用来申请运行时权限
     *
     * @param permissions 权限数组
     * @param listener    动态权限申请处理回调接口
     */
    public static void requestRuntimePermission(String[] permissions, PermissionListener listener) {

        // Permissions are checked and requested on the top activity from MyActivityManager, not on
        // the caller; with no top activity the call returns without invoking the listener.
        Activity topActivity = MyActivityManager.getTopActivity();

        if (topActivity == null) {
            return;
        }
        mListener = listener;
        List<String> permissionList = new ArrayList<>();

        // Only permissions not yet granted are requested; e.g. asking for camera and location with
        // camera already granted requests location alone.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(topActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        // If everything is already granted, onGranted runs at once without any system dialog.
        if (permissionList.isEmpty()) {
            mListener.onGranted();
        } else {
            ActivityCompat.requestPermissions(topActivity, permissionList.toArray(new String[permissionList.size()]), REQUEST_CODE);
        }
    }

    /*
     * 申请权限数组，响应回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with other request codes are ignored. An empty grantResults array, as when the
        // request is interrupted, triggers no callback at all.
        if (requestCode == REQUEST_CODE) {
            if (grantResults.length > 0) {
                List<String> deniedList = new ArrayList<>();
                // grantResults is index-aligned with permissions, so a denied result at index i
                // names permissions[i].
                for (int i = 0; i < grantResults.length; i++) {//申请权限数组的长度
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        deniedList.add(permissions[i]);
                    }
                }
                if (deniedList.isEmpty()) {
                    mListener.onGranted();
                } else {
                    mListener.onDenied(deniedList);
                }
            }
        }
    }

    /**
     * 生命周期
     * onDestroy方法中进行activity管理中移除对应的activity
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyActivityManager.removeActivity(this);  //在onDestroy方法中进行activity管理中移除对应的activity
    }

    /**
     * 设置状态栏颜色
     */
    protected void setStatusBar() {
        // Colours the status bar with the transparence colour; subclasses may override this hook,
        // which runs after init.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.transparence), 1);
    }
    /**
     * 初始化相关参数
     *
     * @param bundle
     */
    protected abstract void init(Bundle bundle);

    /**
     * 加载数据
     */
    protected abstract void initData();

    /**
     * 注册事件
     */
    protected abstract void initEvent();


    /**
     * 为了不强制每个Activity均使用统一的标题栏，这里提供一个方法进行选择。
     * 在开始时就读取是否需要toolbar， 如果不需要，直接使用子类布局，不加载toolbar。
     *
     * @return
     * @Description: 是否需要使用toolbar
     */
    protected boolean isNeedToolBar() {
        // Defaults to the toolbar layout; subclasses return false to use their own layout
        // directly.
        return true;
    }
}
