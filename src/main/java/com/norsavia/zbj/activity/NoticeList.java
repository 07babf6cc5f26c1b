/*
 * Lists community notices through TextListActivity hooks, putting the stored community, block and
 * cell ids in the request, and opens Message_detail with the tapped notice.
 */
package com.norsavia.zbj.activity;

import android.content.Intent;

import com.norsavia.util.DataPaser;
import com.norsavia.util.PrefrenceUtils;
import com.norsavia.util.Util;
import com.norsavia.zbj.vo.Msg;
import com.norsavia.zbj.vo.RsMsg;

import java.util.List;

/**
 * 通知公告：当前房屋的小区通知，点击查看详情
 */
public class NoticeList extends TextListActivity<Msg> {

	@Override
	protected String title() {
		return "通知公告";
	}

	/** 与首页公告相同的地址 */
	@Override
	protected String url(String timestamp) {
		String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", this);
		String CELLID = PrefrenceUtils.getStringUser("CELLID", this);
		String BLOCKID = PrefrenceUtils.getStringUser("BLOCKID", this);
		// FKEY is signed from COMMUNITYID and the timestamp only.
		String fkey = c2BHttpRequest.getKey(COMMUNITYID, timestamp);
		// A non-empty BLOCKID sends both BLOCKID and CELLID as "0"; with BLOCKID empty and CELLID
		// set, only CELLID becomes "0". E.g. BLOCKID 12 and CELLID 3 give BLOCKID=0&CELLID=0.
		if (!Util.isEmpty(BLOCKID)) {
			BLOCKID = "0";
			CELLID = "0";
		} else if (!Util.isEmpty(CELLID)) {
			CELLID = "0";
		}
		return "https://www.community.example/cloud/appcity/getNotice.do?COMMUNITYID=" + COMMUNITYID + "&BLOCKID=" + BLOCKID
				+ "&CELLID=" + CELLID + "&FKEY=" + fkey + "&TIMESTAMP=" + timestamp;
	}

	@Override
	protected List<Msg> parse(String result) {
		RsMsg rsMsg = DataPaser.json2Bean(result, RsMsg.class);
		return rsMsg != null && "101".equals(rsMsg.getCode()) ? rsMsg.getData() : null;
	}

	@Override
	protected String[] row(Msg msg) {
		// Notices have no second field, so that slot holds an empty string.
		return new String[]{msg.getNOTICETITLE(), "", msg.getNOTICECONTENT(), msg.getCREDATE()};
	}

	@Override
	protected void onItemClick(Msg msg) {
		startActivity(new Intent(this, Message_detail.class).putExtra("msg", msg));
	}
}
