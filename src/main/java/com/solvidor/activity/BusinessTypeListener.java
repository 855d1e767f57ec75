/*
 * Keeps the activity's isBusiness flag in step with a radio group: "0" for the personal button,
 * "1" for the business button.
 */
package com.solvidor.activity;

import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.solvidor.R;

final class BusinessTypeListener implements OnCheckedChangeListener {
	final ReleaseActivity activity;

	BusinessTypeListener(ReleaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// Reads the group's current check, not checkedId, and any other button leaves isBusiness
		// as it was.
		switch (group.getCheckedRadioButtonId()) {
			case R.id.radioPersonal:
				this.activity.isBusiness="0";
				break;
			case R.id.radioBusiness:
				this.activity.isBusiness="1";
				break;
		}
	}
}
