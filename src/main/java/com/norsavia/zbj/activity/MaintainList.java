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
import com.norsavia.zbj.R;
import com.norsavia.zbj.base.MBaseActivity;
import com.norsavia.zbj.callback.HttpListener;
import com.norsavia.zbj.dialog.ToastUtil;
import com.norsavia.zbj.network.C2BHttpRequest;
import com.norsavia.zbj.vo.MaintainListment;
import com.norsavia.zbj.vo.RsMaintainList;

import java.util.ArrayList;
import java.util.List;

/**
 * 维修申报：我的报修列表，点击查看详情
 */
@SuppressLint("NewApi")
public class MaintainList extends MBaseActivity implements View.OnClickListener, HttpListener {
	private C2BHttpRequest c2BHttpRequest;
	private ListView message_listView1;
	private SwipeRefreshLayout main_srl_view;
	private MaintainAdapter adapter;
	private List<MaintainListment> troubles = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_maintain_list);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 详情页评价后返回时状态会变化，每次回到本页都重新加载
		initData();
	}

	private void initData() {
		String userId = PrefrenceUtils.getStringUser("userId", this);
		String unitid = PrefrenceUtils.getStringUser("UNITID", this);
		String TIMESTAMP = System.currentTimeMillis() + "";
		String keyrange = c2BHttpRequest.getKey(userId, TIMESTAMP);
		String weburl = "http://www.service.example/cloud/appcity/getMyTrouble.do?USERID=" + userId + "&UNITID=" + unitid
				+ "&FKEY=" + keyrange + "&TIMESTAMP=" + TIMESTAMP;
		c2BHttpRequest.getHttpResponse(weburl, 1);
	}

	private void initView() {
		findViewById(R.id.regis_back).setOnClickListener(this);
		message_listView1 = (ListView) findViewById(R.id.message_listView1);
		adapter = new MaintainAdapter(this);
		message_listView1.setAdapter(adapter);
		message_listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("maintainListment", troubles.get(position));
				Intent intent = new Intent(MaintainList.this, MaintainInfo.class);
				intent.putExtras(bundle);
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
			RsMaintainList rsMaintainList = DataPaser.json2Bean(result, RsMaintainList.class);
			if (rsMaintainList != null && "101".equals(rsMaintainList.getCode())) {
				troubles.clear();
				if (rsMaintainList.getData() != null) {
					troubles.addAll(rsMaintainList.getData());
				}
				adapter.notifyDataSetChanged();
				if (troubles.size() == 0) {
					ToastUtil.showMessage1(MaintainList.this, "当前没有消息数据！", 300);
				}
			} else if (rsMaintainList != null) {
				ToastUtil.showMessage(MaintainList.this, rsMaintainList.getMsg());
			}
		}
	}

	/** 报修状态文字 */
	private String stateText(String state) {
		if ("N".equals(state)) {
			return "待处理";
		} else if ("S".equals(state)) {
			return "处理中";
		} else if ("W".equals(state)) {
			return "待评价";
		} else if ("D".equals(state)) {
			return "已评价";
		}
		return "";
	}

	class MaintainAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		MaintainAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return troubles.size();
		}

		@Override
		public Object getItem(int position) {
			return troubles.get(position);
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
			MaintainListment item = troubles.get(position);
			((TextView) convertView.findViewById(R.id.tv_item_title)).setText(item.getTROUBLETITLE());
			((TextView) convertView.findViewById(R.id.tv_item_state)).setText(stateText(item.getSTATE()));
			((TextView) convertView.findViewById(R.id.tv_item_content)).setText(item.getREMARK());
			((TextView) convertView.findViewById(R.id.tv_item_date)).setText(item.getCREDATE());
			return convertView;
		}
	}
}
