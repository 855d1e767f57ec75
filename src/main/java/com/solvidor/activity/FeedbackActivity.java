/*
 * Collects user feedback and posts it to the feedback save endpoint. onCreate prepares a
 * non-cancelable progress dialog, a shake animation and the opinion and link fields, and gives the
 * submit button to FeedbackSubmitListener. submitFeedback shows the dialog and sends four fields
 * on a background task whose reply goes to FeedbackCallback: a title with the app name and
 * version, the provider name, the device details followed by the opinion text, and the link text.
 * hideKeyboard closes the soft keyboard using the link field's window token.
 */
package com.solvidor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.solvidor.R;
import com.solvidor.model.FormParam;
import com.solvidor.http.HttpRequestTask;
import com.solvidor.http.RequestBuilder;
import com.solvidor.util.AppUtils;
import com.solvidor.util.task.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class FeedbackActivity extends BackActivity {
	/* 组件声明和定义： views | buttons(outline) | TextViews | data(list) | progressDialog */
// -- begin --
	Handler handler;
	ProgressDialog progressDialog;
	Animation shakeAnimation;
	private TextView titleView;
	TextView opinionView;
	TextView linkView;
	private Button submitButton;
// -- end --

	Resources resources = null;

	// 隐藏软键盘
	static void hideKeyboard(FeedbackActivity activity) {
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(activity.linkView.getWindowToken(), 0);
	}

	// 提交反馈：附带客户端版本和手机信息
	static void submitFeedback(FeedbackActivity activity) {
		// Requires onCreate to have run first, since the dialog, the resources and both text
		// fields are set there.
		activity.progressDialog.show();
		String url = activity.resources.getText(R.string.url).toString() + "feedback/save.action";
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		FormParam user = LaunchApplication.currentUser;
		// The provider is the logged-in user's name from LaunchApplication.currentUser, or a fixed
		// string when no user is set.
		String provider = user != null ? user.getUserName() : "\u533f\u540d";
		// The title places the app name and "V" + version name + " for Android" between fixed
		// text.
		String title = activity.resources.getText(R.string.app_name) + "\u5ba2\u6237\u7aef\u3010V"
				+ AppUtils.getVersionName(activity) + " for Android\u3011\u7528\u6237\u53cd\u9988";
		StringBuilder builder = new StringBuilder("\u624b\u673a\u53f7\u7801\uff1a");
		TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Builds labelled lines for the phone number (empty when the telephony service reports
		// none), the model, the SDK string and the OS release. The last label is left open so that
		// the opinion text appended later follows it directly.
		String deviceInfo = builder
				.append(telephonyManager.getLine1Number() == null ? "" : telephonyManager.getLine1Number())
				.append("\n\u624b\u673a\u578b\u53f7\uff1a").append(Build.MODEL)
				.append("\n\u624b\u673aSDK\u7248\u672c\uff1a").append(Build.VERSION.SDK)
				.append("\n\u624b\u673a\u7cfb\u7edf\u7248\u672c\uff1a").append(Build.VERSION.RELEASE)
				.append("\n\u53cd\u9988\u5185\u5bb9\uff1a").toString();
		pairs.add(new BasicNameValuePair("feedbackBean.title", title));
		pairs.add(new BasicNameValuePair("feedbackBean.provider", provider));
		pairs.add(new BasicNameValuePair("feedbackBean.feedbackDesc",
				deviceInfo + activity.opinionView.getText().toString()));
		// The link text is sent exactly as typed, including when it is empty.
		pairs.add(new BasicNameValuePair("feedbackBean.providerLink", activity.linkView.getText().toString()));
		HttpPost request = RequestBuilder.buildPost(url, pairs);
		TaskExecutor.execute(new HttpRequestTask(request, new FeedbackCallback(activity)));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		resources = getResources();
		
		titleView = (TextView) this.findViewById(R.id.title);
		titleView.setText(resources.getText(R.string.feedback));
		
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
		handler = new FeedbackHandler(this, (byte) 0);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(resources.getText(R.string.submit_loading));
		// Created here but shown only when submitFeedback runs.
		progressDialog.setCancelable(false);
		
		opinionView = (TextView) this.findViewById(R.id.opinion);
		linkView = (TextView) this.findViewById(R.id.link);
		submitButton = (Button) this.findViewById(R.id.submit);
		submitButton.setOnClickListener(new FeedbackSubmitListener(this));
	}
}
