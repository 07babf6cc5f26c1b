/*
 * Shows the user tab: a header whose label and avatar follow stored user values, and rows that
 * open other screens. onCreateView inflates and binds once and caches the view, and inResume
 * re-reads the stored "state", "HOUSING" and "photo" values on creation, on resume and when the
 * tab is shown again. onViewClicked routes most rows through checkLogin or checkHousing, which
 * check the same "state" string before opening a screen. The tag that inResume puts on textView12
 * is what onViewClicked later reads to choose where a header tap goes.
 */
package com.norsavia.zbj.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norsavia.face.FaceListActivity;
import com.norsavia.util.ImageLoadUtils;
import com.norsavia.util.PrefrenceUtils;
import com.norsavia.util.Util;
import com.norsavia.zbj.R;
import com.norsavia.zbj.activity.BlueToothOpenActivity;
import com.norsavia.zbj.activity.HouseAuthorityDetailsActivity;
import com.norsavia.zbj.activity.HousingList;
import com.norsavia.zbj.activity.IndoorUnitActivity;
import com.norsavia.zbj.activity.Login_Activity;
import com.norsavia.zbj.activity.MACDoorActivity;
import com.norsavia.zbj.activity.MemberInfoActivity;
import com.norsavia.zbj.activity.MyRedPackageActivity;
import com.norsavia.zbj.activity.OpenDoorRecordActivity;
import com.norsavia.zbj.activity.SetActivity;
import com.norsavia.zbj.activity.SetPwdActivity;
import com.norsavia.zbj.activity.SmartHomeActivity;
import com.norsavia.zbj.dialog.ToastUtil;
import com.norsavia.zbj.view.CircleImageView;

public class MeFragment extends Fragment {
    @BindView(R.id.me_image)
    CircleImageView meImage;
    @BindView(R.id.textView12)
    TextView textView12;
    @BindView(R.id.my_hous)
    RelativeLayout myHous;
    @BindView(R.id.openrecord)
    RelativeLayout openrecord;
    @BindView(R.id.rel_door)
    RelativeLayout relDoor;
    @BindView(R.id.rel_layout11)
    RelativeLayout relLayout11;
    @BindView(R.id.rel_blue_tooth)
    RelativeLayout relBlueTooth;
    @BindView(R.id.re_bjrecord)
    RelativeLayout reBjrecord;
    @BindView(R.id.rel_layout10)
    RelativeLayout relLayout10;
    @BindView(R.id.rel_layout12)
    RelativeLayout relLayout12;
    @BindView(R.id.rel_layout3)
    RelativeLayout relLayout3;
    @BindView(R.id.rel_red_package)
    RelativeLayout relRedPackage;
    /**
     * Inflated layout, cached across view destruction; a non-null value also marks that one-time
     * setup has run.
     */
    private View mView;
    private Context mContext;
    /**
     * Replaced by each onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Loader state from ImageLoadUtils.initImageLoad, created once and passed to every loadImage
     * call.
     */
    private Object[] imageLoadObj;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once. Later calls bind the cached view again without inflating.
        if (mView == null) {
            // mContext is set only here, so until the first view is built inResume's null guard
            // makes it do nothing.
            mContext = getActivity();
            mView = inflater.inflate(R.layout.fragment_me, container, false);
            unbinder = ButterKnife.bind(this, mView);
            imageLoadObj = ImageLoadUtils.initImageLoad(mContext);
            // Fills the header straight away, so it is correct before the first onResume.
            inResume();
            return mView;
        } else {
            // onDestroyView unbound the previous binding, so the cached view is bound again to
            // refill the fields and listeners.
            unbinder = ButterKnife.bind(this, mView);
            return mView;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored state each time the fragment resumes, so the header shows changes
        // made while another activity was in front.
        inResume();

    }

    /** 标签切换时hide/show不走onResume，显示时也刷新头部 */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            inResume();
        }
    }

    /**
     * The stored "state" is parsed as an int, and values 0 to 3 each choose a label and the same
     * number as textView12's tag; for example, "3" shows the stored HOUSING text and tags 3, so a
     * header tap opens HousingList. Any other number leaves the label and tag as they were.
     */
    private void inResume() {
        if (mContext != null) {
            switch (Integer.parseInt(PrefrenceUtils.getStringUser("state", mContext))) {
                case 0:
                    textView12.setTag(0);
                    textView12.setText("登录/注册");
                    break;
                case 1:
                    textView12.setTag(1);
                    textView12.setText("您尚未认证（点击认证房屋）");
                    break;
                case 2:
                    textView12.setTag(2);
                    textView12.setText("房屋尚未通过审核（审核中）");
                    break;
                case 3:
                    textView12.setTag(3);
                    textView12.setText("" + PrefrenceUtils.getStringUser("HOUSING", mContext));
                    break;
            }
            String url = PrefrenceUtils.getStringUser("photo", mContext);
            // A stored photo of "0" skips loading, leaving whatever image the avatar already
            // shows; any other value is appended to a fixed base address.
            if (!url.equals("0")) {
                ImageLoadUtils.loadImage(imageLoadObj, "https://www.photo-server.example/images/" + url, meImage);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the bindings are released; mView is kept, so the next onCreateView binds it again
        // instead of inflating.
        unbinder.unbind();
    }


    /**
     * Every id listed here must also be wired in MeFragment_ViewBinding; one handler serves them
     * all and dispatches on the view's id.
     */
    @OnClick({R.id.me_image, R.id.textView12, R.id.my_hous, R.id.openrecord, R.id.rel_door, R.id.rel_layout11, R.id.rel_blue_tooth
            , R.id.re_bjrecord, R.id.rel_layout10, R.id.rel_layout12, R.id.rel_layout3,R.id.rel_red_package})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rel_red_package:
                checkHousing(MyRedPackageActivity.class);
                break;
            case R.id.me_image:
                //个人资料
                checkLogin(MemberInfoActivity.class);
                break;
            case R.id.textView12:
                // Reads the int tag set by inResume; states 2 and 3 both lead to HousingList,
                // while 0 opens login and 1 opens house verification.
                switch ((int) view.getTag()) {
                    case 0:
                        //登录注册
                        openActivity(Login_Activity.class);
                        break;
                    case 1:
                        //认证房屋
                        openActivity(HouseAuthorityDetailsActivity.class);
                        break;
                    case 2:
                        //房屋审核
                        openActivity(HousingList.class);
                        break;
                    case 3:
                        //房屋列表
                        openActivity(HousingList.class);
                        break;
                }
                break;
            case R.id.my_hous:
                //我的房屋
                checkLogin(HousingList.class);
                break;
            case R.id.openrecord:
                //开门记录
                checkHousing(OpenDoorRecordActivity.class);
                break;

            case R.id.rel_door:
                /**
                 * 低功耗蓝牙
                 */
                checkHousing(MACDoorActivity.class);
                break;
            case R.id.rel_layout11:
                /**
                 * 我的门禁机
                 */
                checkHousing(IndoorUnitActivity.class);
                break;
            case R.id.rel_blue_tooth:
                /**
                 * 蓝牙开门
                 */
                checkHousing(BlueToothOpenActivity.class);
                break;
            case R.id.re_bjrecord:
                //报警记录
                checkHousing(SmartHomeActivity.class);
                break;
            case R.id.rel_layout10:
                /**
                 * 设置门禁密码
                 */
                checkLogin(SetPwdActivity.class);
                break;
            case R.id.rel_layout12:
                /**
                 * 人脸列表
                 */
                checkHousing(FaceListActivity.class);
                break;
            case R.id.rel_layout3:
                // The service contact is added only when SERVICEPHONE is non-empty. Any
                // exception is printed, and the settings page still opens.
                if (!PrefrenceUtils.getStringUser_("SERVICEPHONE", mContext).equals("")) {
                    try {
                        //客服增加通讯录联系人
                        Util.insertConstacts(mContext, "01234567890");
                    } catch (Exception  e) {
                        e.printStackTrace();
                    }
                }

                /**设置**/
                openActivity(SetActivity.class);
                break;
        }
    }

    /**
     * 检查是否登录
     *
     * @param c 登录后打开的页面
     */
    private void checkLogin(Class<?> c) {
        // Only state "0" counts as logged out; any other value, including an unverified house,
        // opens the requested screen.
        String state = PrefrenceUtils.getStringUser("state", mContext);
        if (state.equals("0")) {
            ToastUtil.showMessage(mContext, "请先登录");
            openActivity(Login_Activity.class);
        } else {
            openActivity(c);
        }
    }

    /**
     * **检查是否登录和监测房屋**
     *
     * @param c 房屋审核通过后打开的页面
     */
    private void checkHousing(Class<?> c) {
        // The requested screen opens only when state is none of "0", "1" or "2"; for example,
        // state "1" shows a toast and opens HousingList instead.
        String state = PrefrenceUtils.getStringUser("state", mContext);
        if (state.equals("0")) {
            ToastUtil.showMessage(mContext, "请先登录");
            openActivity(Login_Activity.class);
        } else if (state.equals("1")) {
            ToastUtil.showMessage(mContext, "请先认证房屋");
            openActivity(HousingList.class);
        } else if (state.equals("2")) {
            ToastUtil.showMessage(mContext, "请先审核房屋");
            openActivity(HousingList.class);
        } else {
            openActivity(c);
        }
    }

    /**
     * Starts the given activity with an explicit Intent that carries no extras; every route in
     * onViewClicked ends here.
     */
    public void openActivity(Class<?> activity) {
        Intent intent = new Intent(mContext, activity);
        startActivity(intent);
    }

}
