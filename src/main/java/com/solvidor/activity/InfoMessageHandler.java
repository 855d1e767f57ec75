/*
 * Toasts the server's msg from a JSON reply on the handler's looper, then dismisses InfoActivity's
 * progress dialog.
 */
package com.solvidor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.solvidor.R;

import org.json.JSONException;
import org.json.JSONObject;

final class InfoMessageHandler extends Handler {

	final InfoActivity infoActivity;
	private InfoMessageHandler(InfoActivity ia){
		this.infoActivity = ia;
	}

	/**
	 * The byte argument is unused; this constructor only forwards to the private one.
	 */
	InfoMessageHandler(InfoActivity ia, byte dummy){
		this(ia);
	}


	@Override
	public final void handleMessage(Message msg) {
		//这里进行消息的处理，并更新UI
		Log.d("RecommendHandler","handleMessage......");
		
		super.handleMessage(msg);
		JSONObject jsonObject;
		
		try {
			jsonObject = new JSONObject(msg.obj.toString());
			// success is not checked, so msg is toasted for both outcomes; a missing msg key or
			// unparsable text lands in the catch and shows system_exception.
			Toast.makeText(this.infoActivity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
        }catch (JSONException e){
        	Toast.makeText(this.infoActivity, this.infoActivity.resources.getText(R.string.system_exception), Toast.LENGTH_SHORT).show();
        }
       
        // Runs after both paths, so the dialog always closes.
        this.infoActivity.progressDialog.dismiss();
	}
}
