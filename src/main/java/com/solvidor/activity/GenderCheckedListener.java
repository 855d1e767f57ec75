/*
 * Keeps sexCode in step with the gender radio buttons: male sets "1" and female sets "0", the
 * codes SaveInfoClickListener sends. Any other id leaves sexCode unchanged.
 */
package com.solvidor.activity;

import android.widget.RadioGroup;

import com.solvidor.R;

final class GenderCheckedListener implements RadioGroup.OnCheckedChangeListener {

	final MyInfoActivity activity;
	
	GenderCheckedListener(MyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.male:
			activity.sexCode = "1";
			break;
		case R.id.female:
			activity.sexCode = "0";
			break;
		}
	}

}
