/*
 * Shows one maintenance request, passed in the intent as the serializable "maintainListment": its
 * title, date, remark, image thumbnails, and a rating area chosen by the request state. Tapping a
 * thumbnail opens a full-screen pager at that position. The save button sends the current
 * RatingBar value, together with the user id, unit id, the request's RID, a key and a timestamp,
 * through C2BHttpRequest under request code 1. OnResponse handles that code by showing the server
 * message, and it closes the screen when the returned code is "101".
 */
package com.norsavia.zbj.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavia.util.DataPaser;
import com.norsavia.util.PrefrenceUtils;
import com.norsavia.zbj.R;
import com.norsavia.zbj.adapter.Image_Adapter2;
import com.norsavia.zbj.base.BaseActivityHX;
import com.norsavia.zbj.callback.HttpListener;
import com.norsavia.zbj.network.C2BHttpRequest;
import com.norsavia.zbj.view.MyGridView;
import com.norsavia.zbj.vo.BaseModel;
import com.norsavia.zbj.vo.MaintainListment;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

public class MaintainInfo extends BaseActivityHX implements View.OnClickListener,HttpListener{
	private TextView tvTitle;
	private TextView tvDate;
	private TextView tvContent;
	private RatingBar ratingBar;
	private TextView tvCommit;
	private LinearLayout scoreLayoout;
	private LinearLayout hasScoreLayout;
	private MyGridView gridViewMaintain;
	private MaintainListment maintainListment;
	private C2BHttpRequest c2BHttpRequest;
	BaseModel model;
	/**
	 * Full image URLs built in initView; both the grid adapter and the item-click handler use this
	 * one list.
	 */
	private ArrayList<String> ImageList=new ArrayList<>();
	private RatingBar ratingBarHas;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.repairs_info);
		// The helper takes this activity as its listener, so replies come back through OnResponse.
		c2BHttpRequest=new C2BHttpRequest(this,this);
		initView();
	}

	private void initView() {
		// The extras must exist and hold this key, because every text view below is filled from
		// this object.
		maintainListment= (MaintainListment) getIntent().getExtras().getSerializable("maintainListment");
		gridViewMaintain = (MyGridView) findViewById(R.id.gridView_maintain);
		tvTitle= (TextView) findViewById(R.id.tv_title);
		tvDate= (TextView) findViewById(R.id.tv_date);
		tvContent= (TextView) findViewById(R.id.tv_content);
		ratingBar= (RatingBar) findViewById(R.id.ratingbar);
        ratingBarHas= (RatingBar) findViewById(R.id.ratingbar_has);
        tvCommit= (TextView) findViewById(R.id.tv_save);
        scoreLayoout= (LinearLayout) findViewById(R.id.layout_score);
        hasScoreLayout= (LinearLayout) findViewById(R.id.layout_has_score);
        tvTitle.setText(maintainListment.getTROUBLETITLE());
		tvDate.setText(maintainListment.getCREDATE());
		tvContent.setText(maintainListment.getREMARK());
        tvCommit.setOnClickListener(this);
		findViewById(R.id.regis_back).setOnClickListener(this);

		String mark=maintainListment.getMARK();
        // Only the four listed states change the rating layouts; any other value leaves both
        // layouts as inflated.
        switch (maintainListment.getSTATE()){
            case "N":
            case "S":
                scoreLayoout.setVisibility(View.GONE);
                hasScoreLayout.setVisibility(View.GONE);
                break;
            case "W"://等待评价
                scoreLayoout.setVisibility(View.VISIBLE);
                break;
            case "D"://已评价
                if (!TextUtils.isEmpty(mark)){
                    hasScoreLayout.setVisibility(View.VISIBLE);
                    // MARK must be an integer string here, or parseInt throws; an empty mark
                    // leaves hasScoreLayout as inflated.
                    ratingBarHas.setProgress(Integer.parseInt(mark));
                }
                break;
        }
        // Splitting an empty IMAGES string yields one empty element, which the check rejects so no
        // bare base URL is added; "a.jpg,b.jpg" yields two URLs.
        String[] pictureNs = maintainListment.getIMAGES().split(",");
        if (pictureNs.length>0&&!pictureNs[0].equals("")){
            for (int i=0;i<pictureNs.length;i++){
                ImageList.add("https://www.service.example/images/"+pictureNs[i]);
            }
        }
		if(ImageList!=null&&ImageList.size()!=0){
			gridViewMaintain.setVisibility(View.VISIBLE);
			final Image_Adapter2 imagesAdapter=new Image_Adapter2(ImageList,this,this);
			gridViewMaintain.setAdapter(imagesAdapter);
			imagesAdapter.notifyDataSetChanged();
		}else{
			gridViewMaintain.setVisibility(View.GONE);
		}
		gridViewMaintain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passes the whole list with the tapped position as the starting index.
				ImagePagerActivity.startImagePagerActivity(MaintainInfo.this, ImageList, position, new ImagePagerActivity.ImageSize(-2, -2));
			}
		});
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.regis_back:
				finish();
				break;
			case R.id.tv_save:
				RequestParams params=new RequestParams();
				String userId= PrefrenceUtils.getStringUser("userId",this);
				// The same timestamp feeds the key and the TIMESTAMP parameter, so both values in
				// one request come from a single reading.
				String tms=System.currentTimeMillis()+"";
				String key = c2BHttpRequest.getKey(""+userId,tms);
				String unitid = PrefrenceUtils.getStringUser("UNITID", this);
				// MARK carries the RatingBar's progress value, not its float rating.
				String url= "https://www.service.example/cloud/appcity/editMyTrouble.do?USERID="+userId+"&UNITID="+unitid+"&MARK="+ratingBar.getProgress()+"&RID="+maintainListment.getRID()+"&FKEY="+key+"&TIMESTAMP="+tms;
				// Result code 1 is the value OnResponse switches on to handle this reply.
				c2BHttpRequest.getHttpResponse(url,1);
				break;
		}

	}

	@Override
	public void OnResponse(String json, int resultCode) {
		// A null reply or an unparseable body is ignored; any code other than "101" shows the
		// message and keeps the screen open.
		if (json!=null){
			switch (resultCode){
				case 1:
					model= DataPaser.json2Bean(json,BaseModel.class);
					if(model!=null){
						if(model.getCode().equals("101")){
							Toast.makeText(this,model.getMsg(),Toast.LENGTH_SHORT).show();
							finish();
						}else{
							Toast.makeText(this,model.getMsg(),Toast.LENGTH_SHORT).show();
						}
					}
					break;
			}
		}
	}
}
