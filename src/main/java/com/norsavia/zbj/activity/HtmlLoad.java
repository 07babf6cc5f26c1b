/*
 * Shows the web page named by the URL intent extra under a header titled by the TITLE extra, with
 * JavaScript on and back navigation going through the page history first.
 */
package com.norsavia.zbj.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norsavia.zbj.R;
import com.norsavia.zbj.base.BaseActivityHX;

/**
 * 网页：显示URL的页面，标题为TITLE
 */
public class HtmlLoad extends BaseActivityHX implements View.OnClickListener {
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the platform rejects window feature requests
		// once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_html_load);
		findViewById(R.id.regis_back).setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		String title = getIntent().getStringExtra("TITLE");
		tvTitle.setText(title == null ? "" : title);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// With a plain WebViewClient, links open inside this WebView instead of being handed to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("URL");
		// Without a URL extra the page stays blank.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		// The back key walks back through pages visited here and closes the activity only from the
		// first page, while the header back button closes it at once.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regis_back:
			finish();
			break;
		}
	}
}
