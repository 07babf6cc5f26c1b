/*
 * Lets the user pick a building, then optionally a cell, then a unit in the community passed in
 * the "communitys" extra, and returns that choice to the caller as an activity result. onCreate
 * sends the building request, and each list tap sends the next request through the shared
 * C2BHttpRequest. OnResponse routes each reply by tag: 1 for buildings, 2 for cells, 3 for units.
 * Cells and units share one list and adapter backed by the unit field, and the iscell flag set by
 * the last reply decides whether a tap loads units or finishes with the chosen unit.
 */
package com.norsavia.zbj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavia.util.DataPaser;
import com.norsavia.zbj.R;
import com.norsavia.zbj.adapter.HouseAuthAdapter;
import com.norsavia.zbj.base.BaseActivityHX;
import com.norsavia.zbj.callback.HttpListener;
import com.norsavia.zbj.dialog.ToastUtil;
import com.norsavia.zbj.network.C2BHttpRequest;
import com.norsavia.zbj.vo.ReBlockVO;
import com.norsavia.zbj.vo.ReCellVO;
import com.norsavia.zbj.vo.ReCommunityVO;
import com.norsavia.zbj.vo.ReUnitVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择房屋
 */
public class SelectHouseActivity extends BaseActivityHX implements View.OnClickListener, HttpListener {

	private LinearLayout llBuild;
	private LinearLayout llHouse;
	private LinearLayout celllayout;
	private TextView tvTitle;
	private ListView lvBuild;
	private ListView lvHouse;
	/**
	 * Building names shown in lvBuild, filled in the same order as reBlockVO.getData() so a tap
	 * position maps to the matching block.
	 */
	private List<String> block = new ArrayList<String>();
	/**
	 * Shared backing list for lvHouse: it holds cell names after a tag 2 reply, or unit numbers
	 * with a "室" suffix after a tag 3 reply.
	 */
	private List<String> unit = new ArrayList<>();
	private TextView tvBuild;
	private TextView tvCell;
	private TextView tvHouse;
	private C2BHttpRequest c2BHttpRequest;
	private ReBlockVO reBlockVO;
	private HouseAuthAdapter blockAdapter;
	private HouseAuthAdapter unitAdapter;
	private ReUnitVO reUnitVO;
	private ReCommunityVO.CommunityVO communityVO;
	private int COMMUNITYID;
	private String blocks;
	private int BLOCKID;
	private String BLOCKNO;
	/**
	 * True after a cell reply and false after a unit reply; lvHouse taps read it to choose between
	 * loading a cell's units and returning a unit.
	 */
	private boolean iscell = false;
	private ReCellVO reCellVO;
	/**
	 * Chosen cell name, reset to empty whenever a building is picked so a cell from an earlier
	 * building is not returned.
	 */
	private String strcell = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_house);
		// Must be set before initData, which reads its RID for the building request.
		communityVO = (ReCommunityVO.CommunityVO) getIntent().getSerializableExtra("communitys");
		c2BHttpRequest = new C2BHttpRequest(this, this);
		initData();//调用接口
		initView();
	}

	private void initData() {
		// Each request signs its id with the current millisecond time through getKey and sends
		// that same TIMESTAMP alongside FKEY.
		String TIMESTAMP = System.currentTimeMillis() + "";
		String FKEY = c2BHttpRequest.getKey(communityVO.getRID() + "", TIMESTAMP);
		c2BHttpRequest.getHttpResponse("https://api.example/cloud/appcity/" + "getBlock.do?" + "COMMUNITYID=" + communityVO.getRID() + "&" + "FKEY=" + FKEY + "&" + "TIMESTAMP=" + TIMESTAMP, 1);

	}

	private void initView() {
		findViewById(R.id.regis_back).setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		llBuild = (LinearLayout) findViewById(R.id.ll_build);
		llHouse = (LinearLayout) findViewById(R.id.ll_house);
		celllayout = (LinearLayout) findViewById(R.id.celllayout);
		tvBuild = (TextView) findViewById(R.id.tv_build);
		tvCell = (TextView) findViewById(R.id.tv_cell);
		tvHouse = (TextView) findViewById(R.id.tv_house);
		lvBuild = (ListView) findViewById(R.id.lv_build);
		lvHouse = (ListView) findViewById(R.id.lv_house);
		tvBuild.setOnClickListener(this);
		tvCell.setOnClickListener(this);
		llBuild.setVisibility(View.VISIBLE);
		llHouse.setVisibility(View.GONE);
		celllayout.setVisibility(View.GONE);
		blockAdapter = new HouseAuthAdapter(this, block);
		unitAdapter = new HouseAuthAdapter(this, unit);
		lvBuild.setAdapter(blockAdapter);
		lvHouse.setAdapter(unitAdapter);

		lvBuild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tvTitle.setText("选择房屋");
				// Empties the shared list before the new building's cells or units arrive.
				unit.clear();
				llBuild.setVisibility(View.GONE);
				llHouse.setVisibility(View.VISIBLE);
				// position indexes reBlockVO data directly, relying on block having been filled
				// from it in the same order.
				ReBlockVO.BlockVO blockVO = reBlockVO.getData().get(position);
				blocks = blockVO.getBLOCKNAME();

				tvBuild.setText("当前楼栋：" + blockVO.getBLOCKNAME());
				BLOCKID = blockVO.getRID();
				BLOCKNO = blockVO.getBLOCKNO();

				String TIMESTAMP = System.currentTimeMillis() + "";
				String FKEY = c2BHttpRequest.getKey(blockVO.getRID() + "", TIMESTAMP);
				celllayout.setVisibility(View.GONE);
				strcell="";

				// A building whose CELLREQD is "T" is split into cells, so its cells are requested
				// first (tag 2); otherwise its units are requested directly (tag 3).
				if (blockVO.getCELLREQD() != null && blockVO.getCELLREQD().equals("T")) {
					c2BHttpRequest.getHttpResponse("https://api.example/cloud/appcity/" + "getCell.do?" + "BLOCKID=" + blockVO.getRID() + "&" + "FKEY=" + FKEY + "&" + "TIMESTAMP=" + TIMESTAMP, 2);
				} else {
					c2BHttpRequest.getHttpResponse("https://api.example/cloud/appcity/" + "getUnit.do?" + "BLOCKID=" + blockVO.getRID() + "&" + "FKEY=" + FKEY + "&" + "TIMESTAMP=" + TIMESTAMP, 3);
				}
			}
		});

		lvHouse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// iscell reflects whichever reply last filled the list, so the same position
				// indexes reCellVO or reUnitVO accordingly.
				if (iscell) {
					celllayout.setVisibility(View.VISIBLE);
					ReCellVO.CellVO cellVO = reCellVO.getData().get(position);
					tvCell.setText(cellVO.getCELLNAME());
					strcell = cellVO.getCELLNAME();
					String BLOCKID = cellVO.getBLOCKID();
					int CELLID = cellVO.getRID();
					String blockTIMESTAMP = System.currentTimeMillis() + "";
					String blockFKEY = c2BHttpRequest.getKey(cellVO.getBLOCKID() + "", blockTIMESTAMP);
					// Units under a cell are requested with both BLOCKID and CELLID; the reply
					// arrives as tag 3 and clears iscell, so the next tap returns a unit.
					c2BHttpRequest.getHttpResponse("https://api.example/cloud/appcity/" + "getUnit.do?" + "BLOCKID=" + BLOCKID + "&" + "CELLID=" + CELLID + "&" + "FKEY=" + blockFKEY + "&" + "TIMESTAMP=" + blockTIMESTAMP, 3);
				} else {
					jumproom(position);
				}
			}
		});
	}

	/**
	 * Packs the chosen building, cell name and unit into an intent and finishes with RESULT_OK.
	 * position must index both unit and reUnitVO data, which a tag 3 reply filled in the same
	 * order.
	 */
	public void jumproom(int position) {
		Intent intent = new Intent();
		intent.putExtra("blocks", blocks);
		intent.putExtra("units", unit.get(position));
		intent.putExtra("UNITID", reUnitVO.getData().get(position).getRID() + "");//单元id
		intent.putExtra("BLOCKID", BLOCKID + "");//楼栋id
		intent.putExtra("UNITNO", reUnitVO.getData().get(position).getUNITNO() + "");//单元编号
		intent.putExtra("BLOCKNO", BLOCKNO + "");//楼栋编号
		intent.putExtra("STRCELL", strcell);//单元名称
		intent.putExtra("COMMUNITYID", reUnitVO.getData().get(position).getCOMMUNITYID() + "");//小区id
		setResult(RESULT_OK, intent);
		finish();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.regis_back:
				finish();
				break;
			case R.id.tv_build:
				// Returns to the building list without clearing the current selection or the
				// shared list.
				llBuild.setVisibility(View.VISIBLE);
				llHouse.setVisibility(View.GONE);
				tvTitle.setText("选择楼栋");
				break;
			case R.id.tv_cell:
				String TIMESTAMP = System.currentTimeMillis() + "";
				// Re-requests the cell list for the current BLOCKID so another cell can be picked;
				// the tag 2 reply sets iscell again.
				c2BHttpRequest.getHttpResponse("https://api.example/cloud/appcity/" + "getCell.do?" + "BLOCKID=" + BLOCKID + "&" + "FKEY=" + c2BHttpRequest.getKey(BLOCKID + "", TIMESTAMP) + "&" + "TIMESTAMP=" + TIMESTAMP, 2);
				break;
			default:
				break;
		}
	}

	/**
	 * Dispatches replies by the tag given with each request; a null body or a parse that yields
	 * null changes nothing.
	 */
	@Override
	public void OnResponse(String data, int tag) {
		if (data != null) {
			switch (tag) {
				case 1:
					reBlockVO = DataPaser.json2Bean(data, ReBlockVO.class);
					if (reBlockVO != null) {
						// Only a code of "101" refreshes the list; any other code shows the
						// reply's msg as a toast.
						if (reBlockVO.getCode().equals("101")) {
							block.clear();
							for (ReBlockVO.BlockVO vo : reBlockVO.getData()) {
								block.add(vo.getBLOCKNAME() + "");
							}
							blockAdapter.notifyDataSetChanged();
						} else {
							ToastUtil.showMessage(getApplicationContext(), reBlockVO.getMsg());
						}
					}
					break;
				case 2:
					// Set before parsing, so the flag is true even when this reply fails to parse
					// or carries no data.
					iscell = true;
					reCellVO = DataPaser.json2Bean(data, ReCellVO.class);
					if (reCellVO != null) {
						if (reCellVO.getCode().equals("101")) {
							if (reCellVO.getData() == null) {
								return;
							}
							unit.clear();
							for (ReCellVO.CellVO vo : reCellVO.getData()) {
								// For example, a reply with cells "A" and "B" leaves unit as ["A",
								// "B"] and the list shows those two names.
								unit.add(vo.getCELLNAME());
							}
							unitAdapter.notifyDataSetChanged();
						} else {
							ToastUtil.showMessage(getApplicationContext(), reCellVO.getMsg());
						}
					}
					break;
				case 3:
					iscell = false;
					reUnitVO = DataPaser.json2Bean(data, ReUnitVO.class);
					if (reUnitVO != null) {
						if (reUnitVO.getCode().equals("101")) {
							if (reUnitVO.getData() == null) {
								return;
							}
							unit.clear();
							for (ReUnitVO.UnitVO vo : reUnitVO.getData()) {
								// For example, UNITNO 1201 is listed as "1201室"; jumproom still
								// sends the raw UNITNO.
								unit.add(vo.getUNITNO() + "室");
							}
							unitAdapter.notifyDataSetChanged();
						} else {
							// A unit reply with any other code empties the list, so no stale cells
							// or units can be tapped as units.
							unit.clear();
							unitAdapter.notifyDataSetChanged();
							ToastUtil.showMessage(getApplicationContext(), reUnitVO.getMsg());
						}
					}
					break;
			}
		}
	}
}
