package com.norsavia.zbj.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavia.util.DataPaser;
import com.norsavia.util.PrefrenceUtils;
import com.norsavia.util.Util;
import com.norsavia.zbj.R;
import com.norsavia.zbj.base.MBaseActivity;
import com.norsavia.zbj.callback.HttpListener;
import com.norsavia.zbj.dialog.ToastUtil;
import com.norsavia.zbj.network.C2BHttpRequest;
import com.norsavia.zbj.vo.Msg;
import com.norsavia.zbj.vo.RsMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知公告：当前房屋的小区通知，点击查看详情
 */
@SuppressLint("NewApi")
public class NoticeList extends MBaseActivity implements View.OnClickListener, HttpListener {
	private C2BHttpRequest c2BHttpRequest;
	private ListView message_listView1;
	private SwipeRefreshLayout main_srl_view;
	private NoticeAdapter adapter;
	private List<Msg> msgs = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_notice_list);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		initView();
		initData();
	}

	private void initData() {
		String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", this);
		String CELLID = PrefrenceUtils.getStringUser("CELLID", this);
		String BLOCKID = PrefrenceUtils.getStringUser("BLOCKID", this);
		String timestamp = System.currentTimeMillis() + "";
		String fkey = c2BHttpRequest.getKey(COMMUNITYID, timestamp);
		String url;
		if (Util.isEmpty(BLOCKID)) {
			if (Util.isEmpty(CELLID)) {
				url = "http://www.community.example/cloud/appcity/getNotice.do?COMMUNITYID=" + COMMUNITYID + "&BLOCKID=" + BLOCKID
						+ "&CELLID=" + CELLID + "&FKEY=" + fkey + "&TIMESTAMP=" + timestamp;
			} else {
				url = "http://www.community.example/cloud/appcity/getNotice.do?COMMUNITYID=" + COMMUNITYID + "&BLOCKID=" + BLOCKID
						+ "&CELLID=" + 0 + "&FKEY=" + fkey + "&TIMESTAMP=" + timestamp;
			}
		} else {
			url = "http://www.community.example/cloud/appcity/getNotice.do?COMMUNITYID=" + COMMUNITYID + "&BLOCKID=" + 0 + "&CELLID="
					+ 0 + "&FKEY=" + fkey + "&TIMESTAMP=" + timestamp;
		}
		c2BHttpRequest.getHttpResponse(url, 1);
	}

	private void initView() {
		findViewById(R.id.regis_back).setOnClickListener(this);
		message_listView1 = (ListView) findViewById(R.id.message_listView1);
		adapter = new NoticeAdapter(this);
		message_listView1.setAdapter(adapter);
		message_listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(NoticeList.this, Message_detail.class);
				intent.putExtra("msg", msgs.get(position));
				startActivity(intent);
			}
		});
		main_srl_view = (SwipeRefreshLayout) findViewById(R.id.main_srl_view);
		main_srl_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				main_srl_view.setRefreshing(false);
				initData();
			}
		});
		main_srl_view.setColorSchemeResources(R.color.title_bg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regis_back:
			finish();
			break;
		}
	}

	@Override
	public void OnResponse(String result, int type) {
		if (result != null) {
			RsMsg rsMsg = DataPaser.json2Bean(result, RsMsg.class);
			if (rsMsg != null && "101".equals(rsMsg.getCode())) {
				msgs.clear();
				if (rsMsg.getData() != null) {
					msgs.addAll(rsMsg.getData());
				}
				adapter.notifyDataSetChanged();
				if (msgs.size() == 0) {
					ToastUtil.showMessage1(NoticeList.this, "当前没有消息数据！", 300);
				}
			} else if (rsMsg != null) {
				ToastUtil.showMessage(NoticeList.this, rsMsg.getMsg());
			}
		}
	}

	class NoticeAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		NoticeAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return msgs.size();
		}

		@Override
		public Object getItem(int position) {
			return msgs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.activity_screens1_list_item, parent, false);
			}
			Msg msg = msgs.get(position);
			((TextView) convertView.findViewById(R.id.tv_item_title)).setText(msg.getNOTICETITLE());
			((TextView) convertView.findViewById(R.id.tv_item_content)).setText(msg.getNOTICECONTENT());
			((TextView) convertView.findViewById(R.id.tv_item_date)).setText(msg.getCREDATE());
			return convertView;
		}
	}
}
