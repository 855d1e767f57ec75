/*
 * Checks the release form when submit is tapped and stops at the first failing field with a toast;
 * text fields also get focus and a shake. A missing member id sends the user to LoginActivity
 * instead. Otherwise it builds formParams, posts them directly through ReleaseActivity.postRequest
 * when there are no pictures, and with pictures starts UploadRunnable on a new thread, which sends
 * the upload reply to uploadHandler.
 */
package com.solvidor.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.solvidor.R;
import com.solvidor.util.Validator;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class SubmitClickListener implements OnClickListener {
	final ReleaseActivity activity;

	SubmitClickListener(final ReleaseActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		// A countyId or roadId of "0" is the placeholder entry, meaning nothing was chosen.
		if ("0".equals(this.activity.countyId)) {
			Toast.makeText(this.activity, "请选择区域", Toast.LENGTH_SHORT).show();
			return;
		}
		if ("0".equals(this.activity.roadId)) {
			Toast.makeText(this.activity, "请选择街道", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(this.activity.titleEdit.getText())) {
			Toast.makeText(this.activity, "请填写标题", Toast.LENGTH_SHORT).show();
			this.activity.titleEdit.requestFocus();
			this.activity.titleEdit.startAnimation(this.activity.shakeAnim);
			return;
		}
		// Validator.isSafeInput decides which characters count as special, and the same check
		// guards the title, contact name and description.
		if (!Validator.isSafeInput(this.activity.titleEdit.getText().toString())) {
			Toast.makeText(this.activity, "标题不能输入特殊字符", Toast.LENGTH_SHORT).show();
			this.activity.titleEdit.requestFocus();
			this.activity.titleEdit.startAnimation(this.activity.shakeAnim);
			return;
		}
		// A price is required except for supply types "3" and "6"; SupplyTypeListener hides and
		// clears the price row for "6".
		if (!"3".equals(this.activity.supplyType) && !"6".equals(this.activity.supplyType) && TextUtils.isEmpty(this.activity.priceEdit.getText())) {
			Toast.makeText(this.activity, "请填写价格", Toast.LENGTH_SHORT).show();
			this.activity.priceEdit.requestFocus();
			this.activity.priceEdit.startAnimation(this.activity.shakeAnim);
			return;
		}
		if (TextUtils.isEmpty(this.activity.linkManEdit.getText())) {
			Toast.makeText(this.activity, "请填写联系人", Toast.LENGTH_SHORT).show();
			this.activity.linkManEdit.requestFocus();
			this.activity.linkManEdit.startAnimation(this.activity.shakeAnim);
			return;
		}
		if (!Validator.isSafeInput(this.activity.linkManEdit.getText().toString())) {
			Toast.makeText(this.activity, "联系人不能输入特殊字符", Toast.LENGTH_SHORT).show();
			this.activity.linkManEdit.requestFocus();
			this.activity.linkManEdit.startAnimation(this.activity.shakeAnim);
			return;
		}
		if (TextUtils.isEmpty(this.activity.linkEdit.getText())) {
			Toast.makeText(this.activity, "请填写联系电话", Toast.LENGTH_SHORT)
					.show();
			this.activity.linkEdit.requestFocus();
			this.activity.linkEdit.startAnimation(this.activity.shakeAnim);
			return;
		}
		String linkEditStr=this.activity.linkEdit.getText().toString();
		// mobile number, or landline with area code and optional extension
		boolean isLinkValid = Pattern.compile("((^(13|15|18)[0-9]{9}$)|(^0[12]{1}\\d{1}-?\\d{8}$)|(^0[3-9]{1}\\d{2}-?\\d{7,8}$)|(^0[12]{1}\\d{1}-?\\d{8}-(\\d{1,4})$)|(^0[3-9]{1}\\d{2}-?\\d{7,8}-(\\d{1,4})$))").matcher(linkEditStr).matches();
		// For example 13812345678 and 010-12345678 pass, and so does 0571-1234567-12 with an
		// extension. 14712345678 fails because only the 13, 15 and 18 prefixes are accepted, and
		// spaces or a leading +86 fail as well.
		if(!isLinkValid){
			Toast.makeText(this.activity, "联系电话格式不正确", Toast.LENGTH_SHORT).show();
			this.activity.linkEdit.requestFocus();
			this.activity.linkEdit.startAnimation(this.activity.shakeAnim);
			return;
		}
		if (TextUtils.isEmpty(this.activity.describeEdit.getText())) {
			Toast.makeText(this.activity, "请填写描述", Toast.LENGTH_SHORT).show();
			this.activity.describeEdit.requestFocus();
			this.activity.describeEdit.startAnimation(this.activity.shakeAnim);
			return;
		}
		if (!Validator.isSafeInput(this.activity.describeEdit.getText().toString())) {
			Toast.makeText(this.activity, "描述不能输入特殊字符", Toast.LENGTH_SHORT).show();
			this.activity.describeEdit.requestFocus();
			this.activity.describeEdit.startAnimation(this.activity.shakeAnim);
			return;
		}
		this.activity.releaseUrl = (this.activity.resources.getText(R.string.url)
				+ "process/save.action");
		// A null currentUser, or a null or empty member id, counts as logged out, and the method
		// returns before any parameters are built.
		String memberId=LaunchApplication.currentUser==null?"":LaunchApplication.currentUser.getMemberId();
		if(memberId==null || "".equals(memberId)){
			Toast.makeText(this.activity, "请重新登录", Toast.LENGTH_SHORT).show();
			Intent intent=new Intent();
			intent.putExtra("type", "release");
			intent.putExtra("releaseType", this.activity.releaseType);
			intent.setClass(this.activity, LoginActivity.class);
			this.activity.startActivity(intent);
			return;
		}
		
		// account falls back to "" only when currentUser is null.
		String account=LaunchApplication.currentUser==null?"":LaunchApplication.currentUser.getCreatedBy();
		// A new list is made on every submit, so parameters from earlier taps don't pile up.
		this.activity.formParams = new ArrayList<NameValuePair>();
		this.activity.formParams.add(new BasicNameValuePair("basItemReleaseBean.supplyType", this.activity.supplyType));
		this.activity.formParams.add(new BasicNameValuePair("basItemReleaseBean.activityId", this.activity.activityId));
		this.activity.formParams.add(new BasicNameValuePair("basItemReleaseBean.city", this.activity.xzqhId));
		this.activity.formParams.add(new BasicNameValuePair("basItemReleaseBean.county", this.activity.countyId));
		this.activity.formParams.add(new BasicNameValuePair("basItemReleaseBean.road", this.activity.roadId));
		this.activity.formParams.add(new BasicNameValuePair("basItemReleaseBean.isBusiness", this.activity.isBusiness));
		// itemId carries type3Id, which is null if the last "type4" reply held no items.
		this.activity.formParams.add(new BasicNameValuePair("basItemReleaseBean.itemId", this.activity.type3Id));
		this.activity.formParams.add(new BasicNameValuePair("basItemReleaseBean.title", this.activity.titleEdit.getText().toString()));
		// For supply type "6" the price field was cleared and hidden, so an empty price is sent.
		this.activity.formParams.add(new BasicNameValuePair("basItemReleaseBean.price", this.activity.priceEdit.getText().toString()));
		this.activity.formParams.add(new BasicNameValuePair("basItemReleaseBean.describe", this.activity.describeEdit.getText().toString()));
		this.activity.formParams.add(new BasicNameValuePair("basItemReleaseBean.linkMan", this.activity.linkManEdit.getText().toString()));
		this.activity.formParams.add(new BasicNameValuePair("basItemReleaseBean.link", this.activity.linkEdit.getText().toString()));
		// isTop, isAssess and infoSource are fixed at "0", "0" and "1" for every release sent from
		// this form.
		this.activity.formParams.add(new BasicNameValuePair("basItemReleaseBean.isTop", "0"));
		this.activity.formParams.add(new BasicNameValuePair("basItemReleaseBean.memberId", memberId));
		this.activity.formParams.add(new BasicNameValuePair("basItemReleaseBean.createdBy", account));
		// The county and road listeners set countyName and roadName to the chosen labels.
		this.activity.formParams.add(new BasicNameValuePair("basItemReleaseBean.countyName", this.activity.countyName));
		this.activity.formParams.add(new BasicNameValuePair("basItemReleaseBean.roadName", this.activity.roadName));
		this.activity.formParams.add(new BasicNameValuePair("basItemReleaseBean.isAssess", "0"));
		this.activity.formParams.add(new BasicNameValuePair("basItemReleaseBean.infoSource", "1"));
		
		
		this.activity.progressDialog.setMessage(this.activity.resources.getText(R.string.release_loading));
		this.activity.progressDialog.show();
		// A null or empty pictures list skips the upload and posts at once. Otherwise the blocking
		// upload runs on its own thread instead of the main thread.
		if ((this.activity.pictures == null) || (this.activity.pictures.size() <= 0)) {
			ReleaseActivity.postRequest(this.activity, this.activity.releaseUrl,this.activity.formParams);
			return;
		}
		new Thread(new UploadRunnable(this)).start();
	}
}
