/*
 * Takes a recharge amount and, if it parses to a positive number, opens PayActivity with index 4
 * and the amount.
 */
package com.norsavia.zbj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.norsavia.zbj.R;
import com.norsavia.zbj.base.BaseActivityHX;
import com.norsavia.zbj.dialog.ToastUtil;

/**
 * 我的钱包：输入金额后到支付页充值（PayActivity index 4）
 */
public class MyRedPackageActivity extends BaseActivityHX implements View.OnClickListener {
    private EditText etAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_red_package);
        etAmount = (EditText) findViewById(R.id.et_recharge_amount);
        findViewById(R.id.btn_recharge).setOnClickListener(this);
        findViewById(R.id.regis_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;
            case R.id.btn_recharge:
                String price = etAmount.getText().toString().trim();
                double amount = 0;
                // Empty or non-numeric text makes parsing throw and is then treated as 0, so "abc"
                // and "" both get the prompt below; "-3" parses but fails the same check.
                try {
                    amount = Double.parseDouble(price);
                } catch (NumberFormatException e) {
                    amount = 0;
                }
                if (amount <= 0) {
                    ToastUtil.showMessage(this, "请输入充值金额");
                    return;
                }
                Intent intent = new Intent(this, PayActivity.class);
                intent.putExtra("index", 4);
                // The trimmed text, not the parsed double, is passed on, so "12.50" reaches
                // PayActivity exactly as typed.
                intent.putExtra("price", price);
                startActivity(intent);
                break;
        }
    }
}
