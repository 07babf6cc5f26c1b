package com.norsavia.zbj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norsavia.util.PrefrenceUtils;
import com.norsavia.zbj.R;
import com.norsavia.zbj.base.BaseActivityHX;

/**
 * 关于：登录时保存的简介、公司名称和版权信息
 */
public class SynopsisActivity extends BaseActivityHX {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_synopsis);
        TextView tvAppName = (TextView) findViewById(R.id.tv_synopsis_app);
        TextView tvAbout = (TextView) findViewById(R.id.tv_about);
        TextView tvCompany = (TextView) findViewById(R.id.tv_company_name);
        TextView tvCopyright = (TextView) findViewById(R.id.tv_copyright);
        // The app name comes from string resources, not preferences.
        tvAppName.setText("关于" + getResources().getString(R.string.app_name));
        // Nothing is fetched here; each text is whatever was stored earlier under its key.
        tvAbout.setText(PrefrenceUtils.getStringUser_("ABOUT", this));
        tvCompany.setText(PrefrenceUtils.getStringUser_("COMPANYNAME", this));
        tvCopyright.setText(PrefrenceUtils.getStringUser_("COPYRIGHT", this));
        findViewById(R.id.regis_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
