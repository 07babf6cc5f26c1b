/*
 * Shows the user's repair requests through TextListActivity hooks, signing the request with the
 * stored userId and turning each state code into text; tapping a row opens MaintainInfo with the
 * item.
 */
package com.norsavia.zbj.activity;

import android.content.Intent;
import android.os.Bundle;

import com.norsavia.util.DataPaser;
import com.norsavia.util.PrefrenceUtils;
import com.norsavia.zbj.vo.MaintainListment;
import com.norsavia.zbj.vo.RsMaintainList;

import java.util.List;

/**
 * 维修申报：我的报修列表，点击查看详情（评价后返回时状态会变化）
 */
public class MaintainList extends TextListActivity<MaintainListment> {

	@Override
	protected String title() {
		return "维修申报";
	}

	@Override
	protected String url(String timestamp) {
		String userId = PrefrenceUtils.getStringUser("userId", this);
		String unitid = PrefrenceUtils.getStringUser("UNITID", this);
		return "https://www.service.example/cloud/appcity/getMyTrouble.do?USERID=" + userId + "&UNITID=" + unitid
				+ "&FKEY=" + c2BHttpRequest.getKey(userId, timestamp) + "&TIMESTAMP=" + timestamp;
	}

	@Override
	protected List<MaintainListment> parse(String result) {
		RsMaintainList rs = DataPaser.json2Bean(result, RsMaintainList.class);
		// A null list comes back when parsing fails or the code is not "101".
		return rs != null && "101".equals(rs.getCode()) ? rs.getData() : null;
	}

	@Override
	protected String[] row(MaintainListment item) {
		// Row: title, state text, remark, creation date.
		return new String[]{item.getTROUBLETITLE(), stateText(item.getSTATE()), item.getREMARK(), item.getCREDATE()};
	}

	@Override
	protected void onItemClick(MaintainListment item) {
		Bundle bundle = new Bundle();
		// The item travels as a Serializable extra keyed "maintainListment".
		bundle.putSerializable("maintainListment", item);
		startActivity(new Intent(this, MaintainInfo.class).putExtras(bundle));
	}

	/** 报修状态文字 */
	private String stateText(String state) {
		// N, S, W and D map to pending, in progress, awaiting review and reviewed; any other
		// value, or null, gives an empty string.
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
}
