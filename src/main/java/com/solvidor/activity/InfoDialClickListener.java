/*
 * Opens the dialer with the release's contact number when link is usable; otherwise a toast
 * explains why not.
 */
package com.solvidor.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

final class InfoDialClickListener implements View.OnClickListener {

	final InfoActivity infoActivity;
	InfoDialClickListener(InfoActivity ia) {
		this.infoActivity = ia;
	}
	@Override
	public final void onClick(View v) {
		//点击拨打电话开始
		if(this.infoActivity.link!=null
				&&!"".equals(this.infoActivity.link.trim())
				&&TextUtils.isDigitsOnly(this.infoActivity.link.trim())){
			// 呼叫
			try{
				// This runs only when the trimmed link is non-empty and all digits, so "010-1234"
				// fails and shows the no-number toast instead. ACTION_DIAL fills in the dialer
				// without placing the call, and a failed start shows the no-phone-feature toast.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+this.infoActivity.link.trim()));
				this.infoActivity.startActivity(intent);
			}catch(Exception e){
				Toast.makeText(this.infoActivity, "没有电话功能", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(this.infoActivity, "没有电话号码", Toast.LENGTH_SHORT).show();
		}
		//点击拨打电话结束
	}

}
