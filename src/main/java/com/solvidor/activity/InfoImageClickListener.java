package com.solvidor.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens ViewPicActivity with the large-image URLs in InfoActivity.largeImageUrls. Nothing happens
 * while releaseId is null or empty.
 */
final class InfoImageClickListener implements View.OnClickListener {

	final InfoDetailHandler handler;
	
	InfoImageClickListener(InfoDetailHandler h) {
		this.handler = h;
	}
	@Override
	public final void onClick(View v) {
		if(this.handler.infoActivity.releaseId!=null
				&&!"".equals(this.handler.infoActivity.releaseId)){
					Intent intent = new Intent();
					intent.putExtra("pics", InfoActivity.largeImageUrls);
					intent.setClass(this.handler.infoActivity, ViewPicActivity.class);
					this.handler.infoActivity.startActivity(intent);
		}
	}

}
