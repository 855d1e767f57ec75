/*
 * Opens ViewPicActivity for the pager as a whole, passing releaseId rather than a URL list;
 * nothing happens while releaseId is null or empty.
 */
package com.solvidor.activity;

import android.content.Intent;
import android.view.View;

final class InfoPagerClickListener implements View.OnClickListener {
	
	final InfoDetailHandler handler;
	
	InfoPagerClickListener(InfoDetailHandler h) {
		this.handler = h;
	}

	@Override
	public final void onClick(View v) {
		if(this.handler.infoActivity.releaseId!=null
				&&!"".equals(this.handler.infoActivity.releaseId)){
					Intent intent = new Intent();
					intent.putExtra("releaseId", this.handler.infoActivity.releaseId);
					intent.setClass(this.handler.infoActivity, ViewPicActivity.class);
					this.handler.infoActivity.startActivity(intent);
		}
	}

}
