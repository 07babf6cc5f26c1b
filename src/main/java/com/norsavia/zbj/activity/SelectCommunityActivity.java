/*
 * Lets a user pick a city and then a community within it, and returns the chosen community to the
 * calling screen. On creation it requests the city list (request type 1); tapping a city swaps to
 * the community panel and posts a request for that city's communities (request type 2). OnResponse
 * fills the full lists city and community, and the search box filters whichever of them holds
 * data. The filter also replaces the data list of cityVO or reCommunityVO, so that a tapped row's
 * position indexes the same list the user sees. Picking a community saves its IDCARDFLAG, sets it
 * as the result and finishes.
 */
package com.norsavia.zbj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavia.util.DataPaser;
import com.norsavia.util.PrefrenceUtils;
import com.norsavia.widget.ClearEditText;
import com.norsavia.zbj.R;
import com.norsavia.zbj.adapter.HouseAuthAdapter;
import com.norsavia.zbj.base.BaseActivityHX;
import com.norsavia.zbj.callback.HttpListener;
import com.norsavia.zbj.dialog.ToastUtil;
import com.norsavia.zbj.network.C2BHttpRequest;
import com.norsavia.zbj.vo.ReCityVO;
import com.norsavia.zbj.vo.ReCityVO.CityVO;
import com.norsavia.zbj.vo.ReCommunityVO;
import com.norsavia.zbj.vo.ReCommunityVO.CommunityVO;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class SelectCommunityActivity extends BaseActivityHX implements View.OnClickListener, HttpListener {
	private C2BHttpRequest c2BHttpRequest;
	private LinearLayout llCity;
	private LinearLayout llCommunity;
	private ListView lvCity;
	private ListView lvCommunity;
	private TextView tvTitle, tvCommunity;
	private HouseAuthAdapter cityAdapter, communityAdapter;
	/**
	 * city and community hold the full server lists; citydata and searchdata are scratch buffers
	 * refilled on every keystroke.
	 */
	private List<CityVO> city = new ArrayList<>();
	private List<CommunityVO> community = new ArrayList<>();
	private List<CityVO> citydata = new ArrayList<>();
	private List<CommunityVO> searchdata = new ArrayList<>();
	private ClearEditText etSearch;
	/**
	 * Their data lists are replaced by the filtered rows, so item-click positions index what is on
	 * screen.
	 */
	private ReCityVO cityVO;
	private ReCommunityVO reCommunityVO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_community);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		initData();
		initView();
	}

	private void initData() {
		String timeStamp = System.currentTimeMillis() + "";
		// The key is built from an empty string and the timestamp; the reply comes back as request
		// type 1.
		String fkey=c2BHttpRequest.getKey("",timeStamp);
		c2BHttpRequest.getHttpResponse("https://api.example/appcloud/appcity/getCity.do?FKEY="+fkey+"&TIMESTAMP=" +timeStamp,1);
	}

	private void initView() {
		findViewById(R.id.regis_back).setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		etSearch = (ClearEditText) findViewById(R.id.et_search);
		llCity = (LinearLayout) findViewById(R.id.ll_city);
		llCommunity = (LinearLayout) findViewById(R.id.ll_community);
		tvCommunity = (TextView) findViewById(R.id.tv_community);
		tvCommunity.setOnClickListener(this);
		llCity.setVisibility(View.VISIBLE);
		llCommunity.setVisibility(View.GONE);
		// Both adapters start empty and are filled through setdata when OnResponse arrives.
		cityAdapter = new HouseAuthAdapter(this, getcityList(city));
		communityAdapter = new HouseAuthAdapter(this, getcommunityList(community));
		lvCity = (ListView) findViewById(R.id.lv_city);
		lvCity.setAdapter(cityAdapter);
		lvCommunity = (ListView) findViewById(R.id.lv_community);
		lvCommunity.setAdapter(communityAdapter);
		lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tvTitle.setText("选择小区");
				// Cleared so typing before the new reply arrives does not filter the previous
				// city's communities.
				community.clear();
				llCity.setVisibility(View.GONE);
				llCommunity.setVisibility(View.VISIBLE);
				// position indexes cityVO's data, which after a search holds the filtered rows.
				final String city = cityVO.getData().get(position).getCITY();
				tvCommunity.setText("当前城市：" + city);
				etSearch.setText("");

				String timeStamp = System.currentTimeMillis() + "";
				String fkey=c2BHttpRequest.getKey(city+"",timeStamp);
				RequestParams params = new RequestParams();
				params.addBodyParameter("FKEY", fkey);
				params.addBodyParameter("TIMESTAMP", timeStamp);
				params.addBodyParameter("CITY", city);
				c2BHttpRequest.postHttpResponse("https://api.example/appcloud/appcity/getCommunity.do?", params, 2);
			}
		});
		lvCommunity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				lvCity.setVisibility(View.GONE);
				lvCommunity.setVisibility(View.GONE);

				// The flag is stored as a string (the + "" converts it) before the result is set.
				PrefrenceUtils.saveUser("IDCARDFLAG", reCommunityVO.getData().get(position).getIDCARDFLAG() + "",
						SelectCommunityActivity.this);
				CommunityVO communityVO = reCommunityVO.getData().get(position);
				Intent data = new Intent();
				// putExtra with an object compiles only for Serializable or Parcelable types, so
				// CommunityVO is one of them.
				data.putExtra("communityList", communityVO);
				setResult(RESULT_OK, data);
				finish();
			}
		});

		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each list that holds data is filtered by a case-insensitive substring match;
				// e.g. "jing" over Nanjing, Beijing, Shanghai keeps Nanjing and Beijing.
				if (city.size() > 0) {
					citydata.clear();
					for (CityVO mate : city) {

						String keyword = s.toString().trim().toLowerCase();
						// An empty keyword restores the full list and stops the loop, leaving
						// citydata empty so the block below does nothing.
						if (keyword.equals("")) {
							cityVO.setData(city);
							cityAdapter.setdata(getcityList(city));
							break;
						}

						if (mate.getCITY().trim().toLowerCase().contains(keyword)) {
							citydata.add(mate);
						}
					}

					// When nothing matches, the adapter and cityVO keep whatever they last showed.
					if (citydata.size() > 0) {
						// 复制一份，避免下次 citydata.clear() 时清空已显示的数据
						cityVO.setData(new ArrayList<>(citydata));
						cityAdapter.setdata(getcityList(citydata));
					}
				}
				// Same filter for communities, against COMMUNITYNAME and reCommunityVO.
				if (community.size() > 0) {
					searchdata.clear();
					for (CommunityVO mate : community) {

						String keyword = s.toString().trim().toLowerCase();
						if (keyword.equals("")) {
							reCommunityVO.setData(community);
							communityAdapter.setdata(getcommunityList(community));
							break;
						}

						if (mate.getCOMMUNITYNAME().trim().toLowerCase().contains(keyword)) {
							searchdata.add(mate);
						}
					}

					if (searchdata.size() > 0) {
						reCommunityVO.setData(new ArrayList<>(searchdata));
						communityAdapter.setdata(getcommunityList(searchdata));
					}

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * Maps each city to its name in order; an empty input gives an empty list.
	 */
	public List<String> getcityList(List<CityVO> entitys) {
		List<String> listcity = new ArrayList<>();
		if (entitys.size() == 0) {
			return listcity;
		}
		for (CityVO model : entitys) {
			listcity.add(model.getCITY());
		}

		return listcity;
	}

	/**
	 * Same mapping for community names.
	 */
	public List<String> getcommunityList(List<CommunityVO> entitys) {
		List<String> listcommunity = new ArrayList<>();
		if (entitys.size() == 0) {
			return listcommunity;
		}

		for (CommunityVO model : entitys) {
			listcommunity.add(model.getCOMMUNITYNAME());
		}

		return listcommunity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regis_back:
			finish();
			break;
		case R.id.tv_community:
			// Returns to the city panel; the community list and its search state are left as they
			// are.
			llCity.setVisibility(View.VISIBLE);
			llCommunity.setVisibility(View.GONE);
			tvTitle.setText("选择城市");
			etSearch.setHint("请输入城市名称");
			break;

		}

	}

	@Override
	public void OnResponse(String infos, int requestType) {
		if (infos != null) {
			switch (requestType) {
			case 1:
				cityVO = DataPaser.json2Bean(infos, ReCityVO.class);
				if (cityVO != null) {
					if (cityVO.getCode().equals("101")) {
						city.clear();
						// Null entries are skipped in the local list, while cityVO's own data
						// keeps them.
						for (CityVO citys : cityVO.getData()) {
							if (citys != null) {
								city.add(citys);
							}
						}
						cityAdapter.setdata(getcityList(city));
					}
				}
				break;
			case 2:
				reCommunityVO = DataPaser.json2Bean(infos, ReCommunityVO.class);
				if (reCommunityVO != null) {
					if (reCommunityVO.getCode().equals("101")) {
						etSearch.setHint("请输入小区名称");
						community.clear();
						for (CommunityVO com : reCommunityVO.getData()) {
							community.add(com);
						}
						communityAdapter.setdata(getcommunityList(community));
					} else {
						community.clear();
						communityAdapter.setdata(getcommunityList(community));
						ToastUtil.showMessage(getApplicationContext(), reCommunityVO.getMsg());
					}
				}
				break;

			default:
				break;
			}
		}
	}

}
