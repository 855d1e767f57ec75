/*
 * Keeps ReleaseActivity.supplyType in step with the checked radio button, mapping supplyType0
 * through supplyType4 to the strings "0" through "4". Type "3" hides priceLine and priceLayout and
 * clears priceEdit, and each of the other four types shows them again. The id is read from
 * group.getCheckedRadioButtonId() rather than checkedId. An id outside the five cases, such as -1
 * when nothing is checked, leaves all state as it was.
 */
package com.solvidor.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.solvidor.R;

final class ReleaseSupplyTypeListener implements RadioGroup.OnCheckedChangeListener {
	final ReleaseActivity activity;
	
	ReleaseSupplyTypeListener(ReleaseActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (group.getCheckedRadioButtonId()) {
		case R.id.supplyType1:
			activity.supplyType = "1";
			activity.priceLine.setVisibility(View.VISIBLE);
			activity.priceLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.supplyType2:
			activity.supplyType = "2";
			activity.priceLine.setVisibility(View.VISIBLE);
			activity.priceLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.supplyType0:
			activity.supplyType = "0";
			activity.priceLine.setVisibility(View.VISIBLE);
			activity.priceLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.supplyType3:
			activity.supplyType = "3";
			activity.priceLine.setVisibility(View.GONE);
			activity.priceLayout.setVisibility(View.GONE);
			activity.priceEdit.setText("");
			break;
		case R.id.supplyType4:
			activity.supplyType = "4";
			activity.priceLine.setVisibility(View.VISIBLE);
			activity.priceLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

}
