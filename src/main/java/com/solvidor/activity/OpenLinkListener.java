/*
 * Opens the About screen's website text in a viewing app through an ACTION_VIEW intent, and shows
 * a short toast if starting it throws, for example when no app can handle the link.
 */
package com.solvidor.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * 打开web链接
 * 
 */
final class OpenLinkListener implements View.OnClickListener {
	OpenLinkListener(AboutActivity activity) {
		this.activity = activity;
	}

	final AboutActivity activity;

	@Override
	public final void onClick(View v) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(""
					+ this.activity.websiteView.getText()));
			this.activity.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(this.activity, "没有浏览器功能", Toast.LENGTH_SHORT).show();
		}
	}
}
