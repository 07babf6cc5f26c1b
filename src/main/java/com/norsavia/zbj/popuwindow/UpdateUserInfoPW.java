/*
 * Pops up a list at the bottom of a MemberInfoActivity so the user can pick a sex, education level
 * or job for a UserInfo. The index given to the constructor picks the word list. A tap stores the
 * chosen word in the matching UserInfo field, passes the object back through the activity's
 * updateUserInfo, and closes the popup. While it is shown the activity window is dimmed to 60%
 * alpha, and it is set back to full alpha on both the tap path and dismissal.
 */
package com.norsavia.zbj.popuwindow;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norsavia.util.Util;
import com.norsavia.zbj.R;
import com.norsavia.zbj.activity.MemberInfoActivity;
import com.norsavia.zbj.vo.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class UpdateUserInfoPW extends PopupWindow {
    private int index;//1性别  2学历  3职业
    private MemberInfoActivity context;

    /**
     * Assignment order matters here: index, context, userInfo and view must all be set before
     * initView, which reads them. The popup shows itself at the end of construction, so the caller
     * does not call show.
     */
    public UpdateUserInfoPW(final MemberInfoActivity context_, View parent, int index_, UserInfo userInfo_) {
        index = index_;
        context = context_;
        userInfo = userInfo_;
        view = LayoutInflater.from(context_).inflate(R.layout.update_userinfo, null);
        initView();
        // 设置弹出窗体的View
        this.setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.AnimationPreview);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // Dimming is applied before showing. The dismiss listener below sets it back to 1, so
        // closing by an outside touch also restores the window.
        backgroundAlpha(0.6f);
        setFocusable(true);

        // The popup is anchored to the bottom of the parent's window with no offset.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        this.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1);
            }
        });
    }

    private ListView lvPW;
    private List<String> list;
    private View view;

    private void initView() {
        lvPW = (ListView) view.findViewById(R.id.lv_pw);
        LinearLayout llPW = (LinearLayout) view.findViewById(R.id.ll_pw);
        // Only the three-item sex list sets the container to 135 dp. The longer lists keep the
        // height from the layout, so their ListView keeps that size.
        if (index == 1) {
            list = new ArrayList<>();
            list.add("男");
            list.add("女");
            list.add("保密");
            ViewGroup.LayoutParams params = llPW.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = Util.dip2px(context, 135);
            llPW.setLayoutParams(params);
        } else if (index == 2) {
            list = new ArrayList<>();
            list.add("博士");
            list.add("研究生");
            list.add("本科");
            list.add("大专");
            list.add("高中");
            list.add("中学");
            list.add("小学及以下");
        } else if (index == 3) {
            list = new ArrayList<>();
            list.add("计算机/互联网/通信");
            list.add("生产/工艺/制造");
            list.add("医疗/护理/制药");
            list.add("金融/银行/投资/保险");
            list.add("商业/服务业/个体经营");
            list.add("文化/广告/传媒");
            list.add("律师/法务");
            list.add("教育/培训");
            list.add("公务员/行政/事业单位");
            list.add("模特");
            list.add("空姐");
            list.add("学生");
            list.add("其他职业");
        }
        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(context, R.layout.textview, list);
        lvPW.setAdapter(mAdapter);
        lvPW.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String text = list.get(position);
                // Any index other than 1 or 2 writes the job field, which matches the third list.
                if (index == 1) {
                    userInfo.setSex(text);
                } else if (index == 2) {
                    userInfo.setSchool(text);
                } else {
                    userInfo.setJob(text);
                }
                // The same UserInfo instance passed in is changed and handed back, so the caller
                // sees the change in its own object.
                context.updateUserInfo(userInfo);
                backgroundAlpha(1);
                dismiss();
            }
        });
    }

    /**
     * Sets the alpha of the whole activity window: 0.6 dims everything behind the popup and 1
     * makes it fully opaque again.
     */
    public void backgroundAlpha(float bgAlpha) {
        // 设置Activity窗口的透明度
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }
    private UserInfo userInfo;

}
