/*
 * Shows the service agreement from a bundled HTML asset in a WebView, with a non-cancellable
 * progress dialog shown just before loading; the WebView client and the long-click listener both
 * get this activity.
 */
package com.solvidor.activity;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.solvidor.R;

/**
 * 服务条款显示页
 * 
 */
public class ServiceAgreementActivity extends BackActivity {
	/**
	 * 标题
	 */
	private TextView titleView;
	// WebView
	private WebView webView;
	// 进度条
	ProgressDialog progressDialog;
	/**
	 * 资源
	 */
	private Resources resources = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_agreement);

		resources = getResources();

		// 设置Title
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(resources.getText(R.string.agreement_title));

		// 初始化进度条
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(this.resources.getText(R.string.loading));
		progressDialog.setCancelable(false);

		webView = (WebView) findViewById(R.id.webView);
		if (null != webView) {
			// The client is set before loadUrl so that it handles this first page load.
			webView.setWebViewClient(new ServiceAgreementWebViewClient(this));
			progressDialog.show();
			webView.loadUrl("file:///android_asset/serviceAgreement.html");
		}
		// 长按事件
		webView.setOnLongClickListener(new ServiceAgreementLongClickListener(this));
	}


}
