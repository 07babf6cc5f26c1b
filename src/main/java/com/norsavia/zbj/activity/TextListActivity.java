/*
 * Base screen for the text list pages: a subclass supplies the title, the request URL, the parser
 * and the four texts of each row, and this class does the rest. Loading runs through initData,
 * which onResume and pull-to-refresh both call. The response comes back to OnResponse, which
 * refills the shared items list and redraws the adapter. If parse returns null, the body is read
 * as a BaseModel instead and its message is shown.
 */
package com.norsavia.zbj.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavia.util.DataPaser;
import com.norsavia.zbj.R;
import com.norsavia.zbj.base.MBaseActivity;
import com.norsavia.zbj.callback.HttpListener;
import com.norsavia.zbj.dialog.ToastUtil;
import com.norsavia.zbj.network.C2BHttpRequest;
import com.norsavia.zbj.vo.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字列表页（通知公告、维修申报、房屋租赁）：返回、下拉刷新，每行标题、状态、内容、日期；回到本页时重新加载
 */
public abstract class TextListActivity<T> extends MBaseActivity implements View.OnClickListener, HttpListener {
	/**
	 * Built with this activity as both context and listener, so every response from it arrives at
	 * OnResponse.
	 */
	protected C2BHttpRequest c2BHttpRequest;
	/**
	 * The adapter reads this list directly, so OnResponse refills this same list object instead of
	 * replacing it.
	 */
	protected final List<T> items = new ArrayList<>();
	private BaseAdapter adapter;

	protected abstract String title();

	/**
	 * Receives the current time in milliseconds as a decimal string, built fresh on each load.
	 */
	protected abstract String url(String timestamp);

	/** 列表数据，code不是101时为null */
	protected abstract List<T> parse(String result);

	/** 一行的标题、状态、内容、日期 */
	protected abstract String[] row(T item);

	/**
	 * Does nothing by default; a subclass overrides it to react to a tapped row.
	 */
	protected void onItemClick(T item) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_text_list);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		((TextView) findViewById(R.id.tv_title)).setText(title());
		findViewById(R.id.regis_back).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.message_listView1);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public Object getItem(int position) {
				return items.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled rows are reused without a holder, so the four views are looked up again
				// on each bind.
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.activity_screens1_list_item, parent, false);
				}
				// texts[i] goes to ids[i], so row() must return at least four entries; a shorter
				// array throws ArrayIndexOutOfBoundsException.
				String[] texts = row(items.get(position));
				int[] ids = {R.id.tv_item_title, R.id.tv_item_state, R.id.tv_item_content, R.id.tv_item_date};
				for (int i = 0; i < ids.length; i++) {
					((TextView) convertView.findViewById(ids[i])).setText(texts[i]);
				}
				return convertView;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextListActivity.this.onItemClick(items.get(position));
			}
		});
		final SwipeRefreshLayout refresh = (SwipeRefreshLayout) findViewById(R.id.main_srl_view);
		refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The spinner is hidden at once; the list changes later, when OnResponse runs.
				refresh.setRefreshing(false);
				initData();
			}
		});
		refresh.setColorSchemeResources(R.color.title_bg);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also follows onCreate, so this covers the first load as well as a reload each
		// time the page comes back to the front.
		initData();
	}

	private void initData() {
		c2BHttpRequest.getHttpResponse(url(System.currentTimeMillis() + ""), 1);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.regis_back) {
			finish();
		}
	}

	@Override
	public void OnResponse(String result, int type) {
		// A failed request leaves the current rows in place and shows nothing.
		if (result == null) {
			return;
		}
		List<T> data = parse(result);
		if (data != null) {
			items.clear();
			items.addAll(data);
			adapter.notifyDataSetChanged();
			// A successful but empty result still clears the old rows before the notice is shown.
			if (items.size() == 0) {
				ToastUtil.showMessage1(this, "当前没有消息数据！", 300);
			}
		} else {
			// A null parse result means an error reply; its msg is shown, and if even BaseModel
			// parsing fails, nothing is shown.
			BaseModel model = DataPaser.json2Bean(result, BaseModel.class);
			if (model != null) {
				ToastUtil.showMessage(this, model.getMsg());
			}
		}
	}
}
