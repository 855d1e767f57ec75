package com.solvidor.activity;

import android.os.Message;

/**
 * Checks for coordinates once a second, up to 10 times. On success it calls requestRefresh;
 * otherwise it posts a "success" "0" JSON to loadHandler.
 */
final class LocationWaitTask implements Runnable {

	final NearbyClickListener owner;
	LocationWaitTask(NearbyClickListener owner) {
		this.owner = owner;
	}
	@Override
	public final void run() {
		int attempts = 0;
		while(attempts < 10) {
			try {
				if(this.owner.listActivity.longitude!=null && this.owner.listActivity.latitude!=null){
					ListActivity.requestRefresh(this.owner.listActivity);
					break;
				}
				else{
					attempts++;
					Thread.sleep(1000);
				}
			} catch (InterruptedException e) {
				// An interrupt retries without counting an attempt.
				continue;
			}
		}
		if(attempts>=10){
			Message msg = this.owner.listActivity.loadHandler.obtainMessage();
			  msg.obj = "{\"msg\":\"定位失败\",\"success\":\"0\"}";
			  this.owner.listActivity.loadHandler.sendMessage(msg);
		}

	}

}
