/*
 * Shows the user's face photos in a grid and deletes one on long press after a confirmation
 * dialog. onCreate binds the grid to FaceAdapter, which reads the shared faces list, and then
 * calls initData. initData and deleteFace both send signed GET requests through c2BHttpRequest,
 * and OnResponse tells their replies apart by request type 1 or 2. A successful delete calls
 * initData again, so the grid is rebuilt from the server's list instead of having the item removed
 * locally.
 */
package com.norsavia.face;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norsavia.util.DataPaser;
import com.norsavia.util.PrefrenceUtils;
import com.norsavia.zbj.R;
import com.norsavia.zbj.base.BaseActivityHX;
import com.norsavia.zbj.base.Http;
import com.norsavia.zbj.callback.HttpListener;
import com.norsavia.zbj.dialog.ToastUtil;
import com.norsavia.zbj.network.C2BHttpRequest;
import com.norsavia.zbj.vo.BaseModel;
import com.norsavia.zbj.vo.RsFace;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的人脸照片，长按删除
 */
public class FaceListActivity extends BaseActivityHX implements HttpListener {
    private C2BHttpRequest c2BHttpRequest;
    private GridView gvFace;
    private TextView tvEmpty;
    /**
     * Backing list for FaceAdapter; it is only changed in OnResponse, which must call
     * notifyDataSetChanged afterwards for the grid to show the change.
     */
    private List<RsFace.Face> faces = new ArrayList<>();
    private FaceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_list);
        c2BHttpRequest = new C2BHttpRequest(this, this);
        gvFace = (GridView) findViewById(R.id.gv_face);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        adapter = new FaceAdapter();
        gvFace.setAdapter(adapter);
        gvFace.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The long-pressed position is captured here and looked up in faces again only
                // when the user confirms.
                new AlertDialog.Builder(FaceListActivity.this).setMessage("确定删除该人脸照片吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteFace(faces.get(position).getRID());
                            }
                        }).setNegativeButton("取消", null).show();
                // Returning true consumes the long press so it is not also delivered as a normal
                // item click.
                return true;
            }
        });
        findViewById(R.id.regis_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initData();
    }

    /**
     * Both userId and UNITID fall back to "0" when not saved. FKEY is derived from the userId and
     * the same timestamp that is sent, so both must come from this one call.
     */
    private void initData() {
        String userId = PrefrenceUtils.getStringUser("userId", this);
        String unitId = PrefrenceUtils.getStringUser("UNITID", this);
        String timestamp = System.currentTimeMillis() + "";
        String fkey = c2BHttpRequest.getKey(userId, timestamp);
        c2BHttpRequest.getHttpResponse(Http.GETFACE + "USERID=" + userId + "&UNITID=" + unitId
                + "&FKEY=" + fkey + "&TIMESTAMP=" + timestamp, 1);
    }

    /**
     * The RID sent is the photo's server id, not its grid position.
     */
    private void deleteFace(int rid) {
        String userId = PrefrenceUtils.getStringUser("userId", this);
        String timestamp = System.currentTimeMillis() + "";
        String fkey = c2BHttpRequest.getKey(userId, timestamp);
        c2BHttpRequest.getHttpResponse(Http.DELETEFACE + "USERID=" + userId + "&RID=" + rid
                + "&FKEY=" + fkey + "&TIMESTAMP=" + timestamp, 2);
    }

    @Override
    public void OnResponse(String result, int type) {
        // A null result means the request failed, so neither the list reply nor the delete reply
        // is parsed.
        if (result == null) {
            ToastUtil.showMessage(this, "网络异常");
            return;
        }
        switch (type) {
            case 1:
                RsFace rsFace = DataPaser.json2Bean(result, RsFace.class);
                // Clearing before the success check means an unparsable or non-"101" reply leaves
                // an empty grid and shows the empty text.
                faces.clear();
                if (rsFace != null && "101".equals(rsFace.getCode()) && rsFace.getData() != null) {
                    faces.addAll(rsFace.getData());
                }
                adapter.notifyDataSetChanged();
                tvEmpty.setVisibility(faces.size() == 0 ? View.VISIBLE : View.GONE);
                break;
            case 2:
                BaseModel baseModel = DataPaser.json2Bean(result, BaseModel.class);
                if (baseModel != null) {
                    if ("101".equals(baseModel.getCode())) {
                        ToastUtil.showMessage(this, "删除成功");
                        // Reloads the list as a type 1 request, whose reply redraws the grid
                        // without the deleted photo.
                        initData();
                    } else {
                        ToastUtil.showMessage(this, baseModel.getMsg());
                    }
                }
                break;
        }
    }

    class FaceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return faces.size();
        }

        @Override
        public Object getItem(int position) {
            return faces.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The item layout's root view must be an ImageView, because the whole row is cast
                // to ImageView below.
                convertView = LayoutInflater.from(FaceListActivity.this).inflate(R.layout.item_s2_face, parent, false);
            }
            // The photo address is Http.FILE_URL followed by the photo's FACEURL, passed through
            // serverUrl before Glide loads it.
            Glide.with(FaceListActivity.this).load(C2BHttpRequest.serverUrl(Http.FILE_URL + faces.get(position).getFACEURL()))
                    .into((ImageView) convertView);
            return convertView;
        }
    }
}
