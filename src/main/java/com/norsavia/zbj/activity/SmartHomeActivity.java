/*
 * Fetches alarm records for the stored indoor unit and unit and lists them. onCreate creates the
 * request helper before initData sends one signed request tagged 1. OnResponse parses that reply
 * into RsRecord and binds a new RecordAdapter when the code is "101".
 */
package com.norsavia.zbj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.norsavia.util.DataPaser;
import com.norsavia.util.PrefrenceUtils;
import com.norsavia.zbj.R;
import com.norsavia.zbj.adapter.RecordAdapter;
import com.norsavia.zbj.base.BaseActivityHX;
import com.norsavia.zbj.callback.HttpListener;
import com.norsavia.zbj.network.C2BHttpRequest;
import com.norsavia.zbj.vo.RsRecord;

public class SmartHomeActivity extends BaseActivityHX implements HttpListener {

	private C2BHttpRequest c2bHttpRequest;
	private RecordAdapter recordAdapter;
	private ListView lv_record;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);setContentView(R.layout.smart_home_security_layout);
		
		lv_record = (ListView) findViewById(R.id.lv_record);
		c2bHttpRequest = new C2BHttpRequest(this, this);
		initData();
		findViewById(R.id.regis_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void initData() {
		String indoorunitid = PrefrenceUtils.getStringUser("INDOORUNITID",this);
		String unitid = PrefrenceUtils.getStringUser("UNITID",this);
		String timestamp= System.currentTimeMillis()+"";
		// The signature is derived from the indoor unit id and the same timestamp that is sent in
		// the query.
		String fkey = c2bHttpRequest.getKey(indoorunitid+"",timestamp);
		c2bHttpRequest.getHttpResponse("https://www.appserver.example/cloud/appIndoorUnit/getIndoorUnitCellAlarm.do"+"?INDOORUNITID="+indoorunitid+"&UNITID="+unitid+"&FKEY="+fkey+"&TIMESTAMP="+timestamp, 1);
	}

	@Override
	public void OnResponse(String reponse, int whichRequest) {
		if(reponse == null){
			return;
		}
		switch (whichRequest) {
		case 1:
			RsRecord rsRecord = DataPaser.json2Bean(reponse, RsRecord.class);
			// Any other code leaves the list unchanged; for code "101" a new adapter is built from
			// the returned data each time.
			if ("101".equals(rsRecord.getCode())) {
				recordAdapter = new RecordAdapter(rsRecord.getData(), this);
				lv_record.setAdapter(recordAdapter);
				recordAdapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
		
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
