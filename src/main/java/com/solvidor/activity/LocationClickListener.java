/*
 * Opens LocationActivity with the release's city, its address and the shown title, which carries
 * any supply-type prefix.
 */
package com.solvidor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class LocationClickListener implements View.OnClickListener {

	final InfoActivity infoActivity;
	LocationClickListener(InfoActivity ia) {
		this.infoActivity = ia;
	}
	@Override
	public final void onClick(View v) {
		if(this.infoActivity.city!=null
				&&!"".equals(this.infoActivity.city.trim())
				&&this.infoActivity.address!=null
				&&!"".equals(this.infoActivity.address.trim())){
			// Both city and address must be non-blank. InfoDetailHandler sets them from "city" and
			// "location", so before a detail reply arrives this shows the no-location toast.
			Intent intent = new Intent();
			intent.putExtra("city", this.infoActivity.city);
			intent.putExtra("address", this.infoActivity.address);
			intent.putExtra("title", this.infoActivity.titleTextView.getText().toString());
			
			intent.setClass(this.infoActivity, LocationActivity.class);
			this.infoActivity.startActivity(intent);
		}else{
			Toast.makeText(this.infoActivity.getApplicationContext(), "没有位置信息", Toast.LENGTH_SHORT).show();
		}
		
	}

}
