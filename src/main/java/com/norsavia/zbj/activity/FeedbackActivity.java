/*
 * Form for sending a complaint or a suggestion to the server. The user picks a type with two
 * toggle labels that set pos, and types content that mTextWatcher counts live and holds to 200
 * characters. On submit, onClick checks the content and posts a signed request to
 * addSuggestion.do. On success, OnResponse closes the screen and sets FeedbackList.isRefresh, so
 * the list reloads when it resumes.
 */
package com.norsavia.zbj.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.norsavia.util.DataPaser;
import com.norsavia.util.PrefrenceUtils;
import com.norsavia.zbj.R;
import com.norsavia.zbj.base.BaseActivityHX;
import com.norsavia.zbj.callback.HttpListener;
import com.norsavia.zbj.dialog.ToastUtil;
import com.norsavia.zbj.network.C2BHttpRequest;
import com.norsavia.zbj.vo.BaseModel;
import com.lidroid.xutils.http.RequestParams;

public class FeedbackActivity extends BaseActivityHX implements View.OnClickListener, HttpListener

{
    private EditText et_title, et_content, et_contact;
    private TextView number_tx, tx_complaints, tx_suggestion;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.set_feedback_activity_layout);
        initView();

    }

    protected void initView() {
        et_content = (EditText) findViewById(R.id.et_content);
        et_contact = (EditText) findViewById(R.id.et_contact);
        tx_complaints = (TextView) findViewById(R.id.tx_complaints);
        tx_suggestion = (TextView) findViewById(R.id.tx_suggestion);
        et_title = (EditText) findViewById(R.id.et_title);
        number_tx = (TextView) findViewById(R.id.number_tx);
        findViewById(R.id.regis_back).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        tx_complaints.setOnClickListener(this);
        tx_suggestion.setOnClickListener(this);

        et_content.addTextChangedListener(mTextWatcher);
    }
   /**
    * Feedback type sent as TYPE: 0 for suggestion, which is the default, and 1 for complaints.
    * Each toggle also swaps the two labels' colors and backgrounds so the chosen one stands out.
    */
   private int pos=0;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;
            case R.id.tx_complaints:
                pos=1;
                tx_complaints.setTextColor(getResources().getColor(R.color.fd01));
                tx_complaints.setBackgroundResource(R.drawable.feedbackbtn1);
                tx_suggestion.setTextColor(getResources().getColor(R.color.grey));
                tx_suggestion.setBackgroundResource(R.drawable.feedbackbtn3);
                break;
            case R.id.tx_suggestion:
                pos=0;
                tx_suggestion.setTextColor(getResources().getColor(R.color.fd01));
                tx_suggestion.setBackgroundResource(R.drawable.feedbackbtn1);
                tx_complaints.setTextColor(getResources().getColor(R.color.grey));
                tx_complaints.setBackgroundResource(R.drawable.feedbackbtn3);
                break;
            case R.id.tv_submit:
                String content=et_content.getText().toString();
                String phone=et_contact.getText().toString();
                // Only empty content is refused. Title and phone may be empty and are sent as they
                // are.
                if(content.equals("")){
                    ToastUtil.showMessage(FeedbackActivity.this,"内容不能为空");
                    return;
                }
                RequestParams reparams = new RequestParams();

                String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", FeedbackActivity.this);
                String TIMESTAMP = System.currentTimeMillis() + "";
                // The key is computed from the community id and this timestamp, and both values
                // are also placed in the request body.
                String FKEY = c2BHttpRequest.getKey("" + COMMUNITYID, TIMESTAMP);


                reparams.addBodyParameter("FKEY", FKEY);
                reparams.addBodyParameter("TIMESTAMP", TIMESTAMP);

                reparams.addBodyParameter("MEMO", content);
                reparams.addBodyParameter("TITLE", et_title.getText().toString());
                reparams.addBodyParameter("PHONE", phone);
                reparams.addBodyParameter("TYPE", pos+"");
                reparams.addBodyParameter("USERID", PrefrenceUtils.getStringUser("userId", FeedbackActivity.this));
                reparams.addBodyParameter("COMMUNITYID", COMMUNITYID);
                // The reply comes back through OnResponse with type 1.
                c2BHttpRequest.postHttpResponse("https://www.community-app.example/cloud/appcity/addSuggestion.do", reparams, 1);

                break;

        }
    }

    /**
     * On code "101" the screen closes and FeedbackList.isRefresh is set, so FeedbackList's
     * onResume fetches its list again. Any other code only shows the server's message and keeps
     * the form open for another try.
     */
    @Override
    public void OnResponse(String result, int type) {
        if (result != null) {
            BaseModel baseModel = DataPaser.json2Bean(result, BaseModel.class);
            if (baseModel != null) {
              if("101".equals(baseModel.getCode())){
                  finish();
                  FeedbackList.isRefresh=true;
                  ToastUtil.showMessage(FeedbackActivity.this, baseModel.getMsg());
              }else{
                  ToastUtil.showMessage(FeedbackActivity.this, baseModel.getMsg());
              }
            }
        }
    }

    /**
     * Created as a field initializer, which runs before onCreate, with this activity as listener.
     * It is therefore ready by the time submit is tapped.
     */
    C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(this, this);

    /**
     * Watches et_content: shows the current length in number_tx and cuts back input that goes past
     * 200 characters.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp; // 字符
        private int editStart; // 开始
        private int editEnd; // 结束

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //　在文本改变之前要先记录编辑框的内容。
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Length after the edit. For example, typing one character into 57 shows 58.
            int number = s.length();
            number_tx.setText(String.valueOf(number));

        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = et_content.getSelectionStart();
            editEnd = et_content.getSelectionEnd();

            // temp is the CharSequence passed to beforeTextChanged. Past 200 characters a warning
            // toast is shown, and the range from one before the selection start up to the
            // selection end is deleted. The trimmed text is then written back into the field.
            if (temp.length() > 200) {
                FeedbackActivity.this.DisplayToast("你输入的字数已经超过了限制！");
                s.delete(editStart - 1, editEnd);

                int tempSelection = editStart;

                et_content.setText(s);
                et_content.setSelection(tempSelection);

            }
        }
    };
}
