/*
 * Sets supplyType to "5" or "6" from the radio group, showing the price row for "5" and hiding it
 * for "6". Both clear the price so a value typed under one type is not carried over.
 */
package com.solvidor.activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.solvidor.R;

final class SupplyTypeListener implements OnCheckedChangeListener {
	final ReleaseActivity activity;

	SupplyTypeListener(ReleaseActivity releaseActivity) {
		this.activity = releaseActivity;
	}
	
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (group.getCheckedRadioButtonId()) {
			case R.id.supplyType5:
				this.activity.supplyType="5";
				this.activity.priceLine.setVisibility(View.VISIBLE);
				this.activity.priceLayout.setVisibility(View.VISIBLE);
				this.activity.priceEdit.setText("");
				break;
			// This case falls through into default, which only breaks; any other button leaves
			// supplyType and the price row unchanged.
			case R.id.supplyType6:
				this.activity.supplyType="6";
				this.activity.priceLine.setVisibility(View.GONE);
				this.activity.priceLayout.setVisibility(View.GONE);
				this.activity.priceEdit.setText("");
			default:
				break;
		}
	}
}
