/*
 * Shows the about screen: it sets the title from a string resource, builds a version label from
 * the app's version name (version 2.1 gives "V2.1 for Android"), and makes the website text open a
 * link through OpenLinkListener.
 */
package com.solvidor.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TextView;

import com.solvidor.R;
import com.solvidor.util.AppUtils;

public class AboutActivity extends BackActivity {
	private TextView titleView;
	private TextView versionView;
	TextView websiteView;
	private Resources resources = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_info);
		resources = getResources();
		
		titleView = (TextView) this.findViewById(R.id.title);
		titleView.setText(resources.getText(R.string.about));
		
		versionView = (TextView) this.findViewById(R.id.tx_version);
		versionView.setText("V" + AppUtils.getVersionName(this) + " for Android");
		
		websiteView = (TextView) this.findViewById(R.id.website);
		websiteView.setOnClickListener(new OpenLinkListener(this));
	}
}
