/*
 * Shows a confirmation dialog whose text is chosen by a type code, and on the OK button passes a
 * stored position to a listener. Callers set the position and the listener before the user taps.
 * Either button closes the dialog first, and cancel never calls the listener.
 */
package com.norsavia.zbj.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norsavia.zbj.R;

/**
 * 通用提示框：按类型显示提示语，点确定回调 getChoiceData(position)
 */
public class CommonHintDialog extends Dialog implements View.OnClickListener {
    private int type;
    /**
     * Passed back unchanged on OK; it stays 0 unless setPosition is called.
     */
    private int position;
    private onCheckedChanged listener;

    public CommonHintDialog(Context context, int theme, int type) {
        super(context, theme);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_hint);
        TextView tvMsg = (TextView) findViewById(R.id.tv_hint_msg);
        tvMsg.setText(getMessage(type));
        findViewById(R.id.btn_hint_ok).setOnClickListener(this);
        findViewById(R.id.btn_hint_cancel).setOnClickListener(this);
    }

    /**
     * Static so the same text can be looked up without a dialog; any code not listed, for example
     * 5 or 9, gets the generic confirmation.
     */
    public static String getMessage(int type) {
        switch (type) {
            case 3:
                return "确定删除该房屋吗？";
            case 4:
                return "确定删除该访客通行证吗？";
            case 7:
                return "确定删除该室内机吗？";
            case 8:
                return "请在系统设置中开启通知权限，以便及时收到消息提醒";
            case 10:
                return "请在系统设置中允许本应用后台运行，以便及时收到来电和消息";
            case 11:
                return "确定清除缓存吗？";
            case 12:
                return "确定退出登录吗？";
            default:
                return "确定执行此操作吗？";
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOnCheckedChanged(onCheckedChanged listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismisses for either button; only OK with a listener set reaches the callback.
        dismiss();
        if (v.getId() == R.id.btn_hint_ok && listener != null) {
            listener.getChoiceData(position);
        }
    }

    public interface onCheckedChanged {
        void getChoiceData(int position);
    }
}
