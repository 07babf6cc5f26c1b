/*
 * Lists rental houses for the stored community by overriding the TextListActivity hooks: a fixed
 * title, a signed request address, a parser and a four-string row per house.
 */
package com.norsavia.zbj.activity;

import com.norsavia.util.DataPaser;
import com.norsavia.util.PrefrenceUtils;
import com.norsavia.zbj.vo.RsLeaseHouse;

import java.util.List;

/**
 * 房屋租赁：本小区的出租房屋列表
 */
public class HouseLeaseList extends TextListActivity<RsLeaseHouse.LeaseHouse> {

	@Override
	protected String title() {
		return "房屋租赁";
	}

	@Override
	protected String url(String timestamp) {
		String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", this);
		// The stored COMMUNITYID is both the query value and, with the timestamp passed in, the
		// input for the FKEY signature.
		return "https://www.community-app.example/cloud/appcity/getAllLeaseHouse.do?COMMUNITYID=" + COMMUNITYID
				+ "&FKEY=" + c2BHttpRequest.getKey(COMMUNITYID, timestamp) + "&TIMESTAMP=" + timestamp;
	}

	@Override
	protected List<RsLeaseHouse.LeaseHouse> parse(String result) {
		RsLeaseHouse rs = DataPaser.json2Bean(result, RsLeaseHouse.class);
		// Only a parsed response whose code is "101" yields the list; a parse failure or any other
		// code gives null.
		return rs != null && "101".equals(rs.getCode()) ? rs.getData() : null;
	}

	@Override
	protected String[] row(RsLeaseHouse.LeaseHouse house) {
		// Row strings, in order: title, monthly price, house type and area with the memo on a
		// second line, then phone and creation date.
		return new String[]{house.getTITLE(), house.getPRICE() + "元/月",
				house.getHOUSETYPE() + "  " + house.getAREA() + "㎡\n" + house.getMEMO(),
				"联系电话：" + house.getTEL() + "    " + house.getCREDATE()};
	}
}
