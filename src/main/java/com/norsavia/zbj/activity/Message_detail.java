/*
 * Shows one notice passed as the Serializable "msg" extra: its title, creation date and content;
 * the back button closes the screen.
 */
package com.norsavia.zbj.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norsavia.zbj.R;
import com.norsavia.zbj.base.BaseActivityHX;
import com.norsavia.zbj.vo.Msg;

/**
 * 通知详情：标题、时间、内容
 */
public class Message_detail extends BaseActivityHX implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_message_detail);
		findViewById(R.id.regis_back).setOnClickListener(this);
		Msg msg = (Msg) getIntent().getSerializableExtra("msg");
		// Without the extra the three text views keep their layout defaults.
		if (msg != null) {
			((TextView) findViewById(R.id.tv_msg_title)).setText(msg.getNOTICETITLE());
			((TextView) findViewById(R.id.tv_msg_time)).setText(msg.getCREDATE());
			((TextView) findViewById(R.id.tv_msg_content)).setText(msg.getNOTICECONTENT());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regis_back:
			finish();
			break;
		}
	}
}
