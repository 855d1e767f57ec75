/*
 * Opens an SMS composer addressed to the release's contact number, but only when the trimmed link
 * is non-empty and all digits.
 */
package com.solvidor.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

final class SmsClickListener implements View.OnClickListener {

	final InfoActivity infoActivity;
	SmsClickListener(InfoActivity ia) {
		this.infoActivity = ia;
	}
	@Override
	public final void onClick(View v) {
		//点击发短信开始
		if(this.infoActivity.link!=null
				&&!"".equals(this.infoActivity.link.trim())
				&&TextUtils.isDigitsOnly(this.infoActivity.link.trim())){
			try{
				// ACTION_VIEW with the mms-sms type and an "address" extra prefills the recipient;
				// if starting it throws, the no-SMS-feature toast is shown instead.
				Intent smsIntent = new Intent(Intent.ACTION_VIEW);
				smsIntent.putExtra("address", this.infoActivity.link.trim());

				smsIntent.setType("vnd.android-dir/mms-sms");
				this.infoActivity.startActivity(smsIntent);
			}catch(Exception e){
				Toast.makeText(this.infoActivity, "没有短信功能", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(this.infoActivity, "没有电话号码", Toast.LENGTH_SHORT).show();
		}
		//点击发短信结束
	}

}
