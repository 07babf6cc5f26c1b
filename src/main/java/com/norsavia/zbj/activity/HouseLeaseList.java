package com.norsavia.zbj.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.norsavia.zbj.vo.RsLeaseHouse;

import java.util.ArrayList;
import java.util.List;

/**
 * 房屋租赁：本小区的出租房屋列表
 */
@SuppressLint("NewApi")
public class HouseLeaseList extends MBaseActivity implements View.OnClickListener, HttpListener {
	private C2BHttpRequest c2BHttpRequest;
	private ListView message_listView1;
	private SwipeRefreshLayout main_srl_view;
	private LeaseAdapter adapter;
	private List<RsLeaseHouse.LeaseHouse> houses = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_house_lease_list);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		initView();
		initData();
	}

	private void initData() {
		String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", this);
		String TIMESTAMP = System.currentTimeMillis() + "";
		String keyrange = c2BHttpRequest.getKey(COMMUNITYID, TIMESTAMP);
		String weburl = "http://www.community-app.example/cloud/appcity/getAllLeaseHouse.do?COMMUNITYID=" + COMMUNITYID
				+ "&FKEY=" + keyrange + "&TIMESTAMP=" + TIMESTAMP;
		c2BHttpRequest.getHttpResponse(weburl, 1);
	}

	private void initView() {
		findViewById(R.id.regis_back).setOnClickListener(this);
		message_listView1 = (ListView) findViewById(R.id.message_listView1);
		adapter = new LeaseAdapter(this);
		message_listView1.setAdapter(adapter);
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
			RsLeaseHouse rsLeaseHouse = DataPaser.json2Bean(result, RsLeaseHouse.class);
			if (rsLeaseHouse != null && "101".equals(rsLeaseHouse.getCode())) {
				houses.clear();
				if (rsLeaseHouse.getData() != null) {
					houses.addAll(rsLeaseHouse.getData());
				}
				adapter.notifyDataSetChanged();
				if (houses.size() == 0) {
					ToastUtil.showMessage1(HouseLeaseList.this, "当前没有消息数据！", 300);
				}
			} else if (rsLeaseHouse != null) {
				ToastUtil.showMessage(HouseLeaseList.this, rsLeaseHouse.getMsg());
			}
		}
	}

	class LeaseAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		LeaseAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return houses.size();
		}

		@Override
		public Object getItem(int position) {
			return houses.get(position);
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
			RsLeaseHouse.LeaseHouse house = houses.get(position);
			((TextView) convertView.findViewById(R.id.tv_item_title)).setText(house.getTITLE());
			((TextView) convertView.findViewById(R.id.tv_item_state)).setText(house.getPRICE() + "元/月");
			((TextView) convertView.findViewById(R.id.tv_item_content)).setText(house.getHOUSETYPE() + "  " + house.getAREA() + "㎡\n" + house.getMEMO());
			((TextView) convertView.findViewById(R.id.tv_item_date)).setText("联系电话：" + house.getTEL() + "    " + house.getCREDATE());
			return convertView;
		}
	}
}
