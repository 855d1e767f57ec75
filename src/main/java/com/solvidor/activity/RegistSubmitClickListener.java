/*
 * Validates the registration form when submit is tapped and posts it to the server only if every
 * check passes. Checks run in a fixed order and stop at the first failure, which shows a toast,
 * moves focus to the offending field and plays activity.shakeAnim on it. The terms checkbox gets
 * only the toast. Once all checks pass, the request runs on TaskExecutor and its result comes back
 * through RegistRequestCallback to the activity's handler.
 */
package com.solvidor.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.solvidor.R;
import com.solvidor.http.HttpRequestTask;
import com.solvidor.http.RequestBuilder;
import com.solvidor.util.task.TaskExecutor;
import com.solvidor.util.Validator;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

final class RegistSubmitClickListener implements View.OnClickListener {
	final RegistActivity activity;

	private RegistSubmitClickListener(RegistActivity activity) {
		this.activity = activity;
	}

	RegistSubmitClickListener(RegistActivity activity, byte b) {
		this(activity);
	}

	@Override
	public void onClick(View view) {
		if (TextUtils.isEmpty(activity.phoneEdit.getText())) {
			Toast.makeText(view.getContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
			activity.phoneEdit.requestFocus();
			activity.phoneEdit.startAnimation(activity.shakeAnim);
		} else if (!Validator.isMobileNumber(activity.phoneEdit.getText().toString())) {
			Toast.makeText(activity, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
			activity.phoneEdit.requestFocus();
			activity.phoneEdit.startAnimation(activity.shakeAnim);
		} else if (TextUtils.isEmpty(activity.userNameEdit.getText())) {
			Toast.makeText(view.getContext(), "用户名不能为空", Toast.LENGTH_SHORT).show();
			activity.userNameEdit.requestFocus();
			activity.userNameEdit.startAnimation(activity.shakeAnim);
		} else if (5 > activity.userNameEdit.getText().length()) {
			Toast.makeText(view.getContext(), "用户名不能少于5个字符", Toast.LENGTH_SHORT).show();
			activity.userNameEdit.requestFocus();
			activity.userNameEdit.startAnimation(activity.shakeAnim);
		} else if (!Pattern.compile("(^[a-zA-Z]([a-zA-Z]|[0-9_])*$)").matcher(activity.userNameEdit.getText().toString()).matches()) {
			Toast.makeText(activity, "用户名格式不正确", Toast.LENGTH_SHORT).show();
			activity.userNameEdit.requestFocus();
			activity.userNameEdit.startAnimation(activity.shakeAnim);
		} else if (TextUtils.isEmpty(activity.passwordEdit.getText())) {
			Toast.makeText(view.getContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
			activity.passwordEdit.requestFocus();
			activity.passwordEdit.startAnimation(activity.shakeAnim);
		} else if (6 > activity.passwordEdit.getText().length()) {
			Toast.makeText(view.getContext(), "密码不能少于6个字符", Toast.LENGTH_SHORT).show();
			activity.passwordEdit.requestFocus();
			activity.passwordEdit.startAnimation(activity.shakeAnim);
		} else if (!Pattern.compile("(^(\\w|-)*$)").matcher(activity.passwordEdit.getText().toString()).matches()) {
			Toast.makeText(activity, "密码格式不正确", Toast.LENGTH_SHORT).show();
			activity.passwordEdit.requestFocus();
			activity.passwordEdit.startAnimation(activity.shakeAnim);
		} else if (!TextUtils.equals(activity.passwordEdit.getText(), activity.password2Edit.getText())) {
			Toast.makeText(view.getContext(), "两次密码不一致", Toast.LENGTH_SHORT).show();
			activity.password2Edit.requestFocus();
			activity.password2Edit.startAnimation(activity.shakeAnim);
		} else if (!activity.agreeCheckBox.isChecked()) {
			Toast.makeText(view.getContext(), "必须接受所有服务条款", Toast.LENGTH_SHORT).show();
		} else {
			// The keyboard is hidden and the dialog shown here; RegistResultHandler dismisses it once
			// the response arrives.
			RegistActivity.hideSoftInput(activity);
			activity.progressDialog.show();
			
			// The endpoint is the url string resource with member/doRegist.action appended.
			String url = activity.resources.getText(R.string.url).toString() + "member/doRegist.action";
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("basMemberBean.loginName", activity.userNameEdit.getText().toString()));
			parameters.add(new BasicNameValuePair("basMemberBean.password", activity.passwordEdit.getText().toString()));
			parameters.add(new BasicNameValuePair("basMemberBean.mobile", activity.phoneEdit.getText().toString()));
			parameters.add(new BasicNameValuePair("basMemberBean.infoSource", "1"));
			// city is sent as-is from activity.xzqhId and is not checked by this method.
			parameters.add(new BasicNameValuePair("basMemberBean.city", activity.xzqhId));
			HttpPost httpRequest = RequestBuilder.buildPost(url, parameters);

			// The request runs off this click; this listener is passed on so the callback can
			// reach activity.handler.
			TaskExecutor.execute(new HttpRequestTask(httpRequest, new RegistRequestCallback(this)));
		}
	}
}
