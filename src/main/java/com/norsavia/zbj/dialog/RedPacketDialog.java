/*
 * Red-packet popup shown after the door opens, with no title bar and a transparent window
 * background. It closes on its close button or on a tap outside.
 */
package com.norsavia.zbj.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.norsavia.zbj.R;

/**
 * 开门后弹出的红包
 */
public class RedPacketDialog extends Dialog {

    public RedPacketDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_red_packet);
        // The window's default frame is made transparent, so only what the layout draws is
        // visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // A tap outside the dialog dismisses it, just as the close button does.
        setCanceledOnTouchOutside(true);
        findViewById(R.id.tv_red_packet_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
