/*
 * Shows the community's property contacts in a list and lets the user dial one. onCreate builds
 * the request helper, wires the views and fetches the list from getContact.do, and OnResponse
 * parses the reply into rsContact and binds it to the ListView. Tapping a row stores its index in
 * pos and opens a confirm dialog. Its call button checks or requests CALL_PHONE, then callPhone
 * dials the TEL of the entry at pos, either directly or once onRequestPermissionsResult reports
 * request code 1 as granted.
 */
package com.norsavia.zbj.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.norsavia.util.DataPaser;
import com.norsavia.util.PrefrenceUtils;
import com.norsavia.zbj.R;
import com.norsavia.zbj.adapter.ContactPropertyAdapter;
import com.norsavia.zbj.base.MBaseActivity;
import com.norsavia.zbj.callback.HttpListener;
import com.norsavia.zbj.dialog.SPConfirmDialog;
import com.norsavia.zbj.dialog.ToastUtil;
import com.norsavia.zbj.network.C2BHttpRequest;
import com.norsavia.zbj.vo.RsContact;

@SuppressLint("NewApi")
public class ContactPropertyList extends MBaseActivity implements View.OnClickListener, HttpListener

{
    /**
     * Request helper created in onCreate with this activity as both context and listener, so each
     * reply it delivers arrives in OnResponse.
     */
    private C2BHttpRequest c2BHttpRequest;
    private ListView message_listView1;
    private ContactPropertyList mContext;
    private String onResponseResult;
    private SwipeRefreshLayout main_srl_view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.contact_property_laout);

        // Must exist before initData runs, because initData uses it both to build the key and to
        // send the request.
        c2BHttpRequest = new C2BHttpRequest(this, this);
        mContext = this;
        initView();
        initData();

    }


    /**
     * Loads the contact list for the community id saved in user preferences. The key comes from
     * getKey over that id and the current time in milliseconds, and that same timestamp is sent
     * beside it. The reply arrives in OnResponse tagged with type 1.
     */
    private void initData() {
        String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", mContext);
        String TIMESTAMP = System.currentTimeMillis() + "";
        String FKEY = c2BHttpRequest.getKey(COMMUNITYID, TIMESTAMP);
        String weburl = "https://www.community-app.example/cloud/appcity/getContact.do?" + "COMMUNITYID=" + COMMUNITYID + "&FKEY=" + FKEY + "&TIMESTAMP=" + TIMESTAMP;
        c2BHttpRequest.getHttpResponse(weburl, 1);
    }


    private void initView() {
        message_listView1 = (ListView) findViewById(R.id.message_listView1);
        findViewById(R.id.regis_back).setOnClickListener(this);
        message_listView1.setOnItemClickListener(new myOnitemClick());


        main_srl_view = (SwipeRefreshLayout) findViewById(R.id.main_srl_view);
        main_srl_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //做耗时操作 这里模拟2秒刷新
                main_srl_view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed runnable can fire after the screen has closed, so the
                        // spinner reset and the reload are skipped once the activity is destroyed.
                        if (!isDestroyed()) {
                            main_srl_view.setRefreshing(false);
                            initData();
                        }
                    }
                }, 2000);
            }
        });
        //设置刷新图标为黑色
        main_srl_view.setColorSchemeResources(R.color.black, R.color.black, R.color.black);
        //设置刷新图标背景色为白色
        main_srl_view.setProgressBackgroundColorSchemeResource(R.color.white);
    }

    /**
     * Builds a two-button dialog that shows Msg. The number actually dialed is read later from
     * rsContact at pos, not from TEL.
     */
    public void showDialog(String Msg, String TEL)

    {
        SPConfirmDialog.Builder builder = new SPConfirmDialog.Builder(ContactPropertyList.this);
        builder.setMessage(Msg);
        builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Runtime permission checks apply only from API 23. Below that, CALL_PHONE is
                // granted at install time, so the call goes straight through.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if (ContextCompat.checkSelfPermission(ContactPropertyList.this, Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Request code 1 is the one onRequestPermissionsResult matches in order to
                        // place the call once the permission is granted.
                        ActivityCompat.requestPermissions(ContactPropertyList.this, new String[]{
                                Manifest.permission.CALL_PHONE}, 1);
                    } else {
                        callPhone();
                    }
                } else {
                    callPhone();
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Dials the TEL of the row last tapped. It relies on rsContact having been loaded and on pos
     * having been set by a row click, so it is reached only from the dialog or from the permission
     * result.
     */
    private void callPhone() {
        try {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + rsContact.getData().get(pos).getTEL()));
            startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // An empty grantResults array, as when the request is cancelled, is treated
                    // like a denial and shows the permission error toast.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        callPhone();
                    } else {
                        Toast.makeText(this, R.string.permission_error, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;
            default:
        }
    }

    RsContact rsContact;


    /**
     * Parses the reply into rsContact, and only code "101" changes the list. An empty data list
     * shows a toast and clears the adapter so old rows disappear, e.g. when a pull-to-refresh
     * returns zero contacts.
     */
    @Override
    public void OnResponse(String result, int type) {

        if (result != null) {
            rsContact = DataPaser.json2Bean(result, RsContact.class);

            if (rsContact != null && "101".equals(rsContact.getCode())) {
                if (rsContact.getData().size() == 0) {
                    ToastUtil.showMessage1(ContactPropertyList.this, "当前没有物业联系方式！", 300);
                    message_listView1.setAdapter(null);
                    return;
                }

                ContactPropertyAdapter adapter = new ContactPropertyAdapter(mContext, rsContact.getData());

                message_listView1.setAdapter(adapter);
            }

        }

    }

    /**
     * Index of the last tapped row, read by callPhone. It starts at 0.
     */
    private int pos = 0;

    public class myOnitemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Saved before the dialog opens so that callPhone, which may run later after a
            // permission prompt, still knows which contact to dial.
            pos = position;
            showDialog(rsContact.getData().get(position).getTEL(), rsContact.getData().get(position).getTEL());


        }

    }


}
