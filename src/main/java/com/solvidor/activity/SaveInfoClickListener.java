/*
 * Validates and submits profile edits. The phone must be non-empty and pass
 * Validator.isMobileNumber, and the email must be non-empty and match the pattern. The first
 * failing check toasts a message, focuses that input and plays the shake animation, and nothing is
 * sent. When all checks pass it hides the keyboard, shows the loading dialog and posts the member
 * fields to the edit action; the response reaches saveHandler through SaveInfoCallback.
 */
package com.solvidor.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.solvidor.R;
import com.solvidor.http.HttpRequestTask;
import com.solvidor.http.RequestBuilder;
import com.solvidor.util.Validator;
import com.solvidor.util.task.TaskExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * 保存修改的用户信息
 */
final class SaveInfoClickListener implements View.OnClickListener {

	final MyInfoActivity activity;
	
	SaveInfoClickListener(MyInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Checks run in the order phone empty, phone format, email empty, email format, so each
		// click reports only the first problem.
		if (TextUtils.isEmpty(activity.phoneInput.getText())) {
			Toast.makeText(v.getContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
			activity.phoneInput.requestFocus();
			activity.phoneInput.startAnimation(activity.shakeAnimation);
		} else if (!Validator.isMobileNumber(activity.phoneInput.getText().toString())) {
			Toast.makeText(activity, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
			activity.phoneInput.requestFocus();
			activity.phoneInput.startAnimation(activity.shakeAnimation);
		} else if (TextUtils.isEmpty(activity.emailInput.getText())) {
			Toast.makeText(v.getContext(), "邮箱不能为空", Toast.LENGTH_SHORT).show();
			activity.emailInput.requestFocus();
			activity.emailInput.startAnimation(activity.shakeAnimation);
		} else {	
			final Pattern p = Pattern.compile("(^^\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$)");
			final String email = activity.emailInput.getText().toString();
			final boolean ret = p.matcher(email).matches();
			if (!ret) {
				Toast.makeText(activity, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
				activity.emailInput.requestFocus();
				activity.emailInput.startAnimation(activity.shakeAnimation);
			} else {
				activity.hideKeyboard();
				activity.loadingDialog.setMessage(activity.resources.getText(R.string.modify_loading));
				activity.loadingDialog.show();
				final String url = new StringBuilder(activity.resources.getText(R.string.url).toString())
					.append("member/selfSservice/doEditMemberInfo.action")
					.toString();
				final List<NameValuePair> parameters = new ArrayList<NameValuePair>();
				// memberId, nickname and sexCode come from activity fields, not from input fields.
				// LoadInfoHandler sets nickname and GenderCheckedListener sets sexCode.
				parameters.add(new BasicNameValuePair("membreBean.memberId", activity.memberId));
				parameters.add(new BasicNameValuePair("membreBean.nickname", activity.nickname));
				parameters.add(new BasicNameValuePair("membreBean.sex", activity.sexCode));
				parameters.add(new BasicNameValuePair("membreBean.email", activity.emailInput.getText().toString()));
				parameters.add(new BasicNameValuePair("membreBean.mobile", activity.phoneInput.getText().toString()));
				final HttpPost request = RequestBuilder.buildPost(url, parameters);
				TaskExecutor.execute(new HttpRequestTask(request, new SaveInfoCallback(this)));
			}
		}
	}
}
