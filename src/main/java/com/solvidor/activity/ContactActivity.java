/*
 * Shows the contact screen. After setting the layout, it titles the page from a string resource
 * and passes this activity to DialClickListener and MailClickListener, which are attached to the
 * phone and email text views so that a tap on either one acts on it.
 */
package com.solvidor.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TextView;

import com.solvidor.R;

public class ContactActivity extends BackActivity {
	private TextView titleView;
	TextView phoneView;
	TextView emailView;
	private Resources resources = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_info);
		resources = getResources();
		
		titleView = (TextView) this.findViewById(R.id.title);
		titleView.setText(resources.getText(R.string.contact_us));
		
		phoneView = (TextView) this.findViewById(R.id.phone_num);
		emailView = (TextView) this.findViewById(R.id.email_num);

		phoneView.setOnClickListener(new DialClickListener(this));
		emailView.setOnClickListener(new MailClickListener(this));
	}
}
