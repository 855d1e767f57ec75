package com.solvidor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.solvidor.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles load replies, including the location failure that LocationWaitTask posts. items is not
 * cleared here, so addItems decides what happens to existing rows. It dismisses the progress
 * dialog that the nearby search shows.
 */
final class ListLoadHandler extends Handler {

	final ListActivity listActivity;
	private ListLoadHandler(ListActivity a) {
		this.listActivity = a;
	}

	ListLoadHandler(ListActivity a, byte dummy) {
		this(a);
	}

	@Override
	public final void handleMessage(Message msg) {
		//这里进行消息的处理，并更新UI
		Log.d("LoadMoreHandler","handleMessage......");
		
		super.handleMessage(msg);
		this.listActivity.progressDialog.dismiss();
		msg.getData();
		JSONObject jsonObject;
		
		try {
			jsonObject = new JSONObject(msg.obj.toString());
			// Every outcome, whether "0", "1", an unknown status or a JSON error, ends in
			// updateList.
			if(jsonObject.getString("success").equals("0")){
	  			Toast.makeText(this.listActivity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
	  			ListActivity.updateList(this.listActivity);
	    	}
			else
				if(jsonObject.getString("success").equals("1")){
	            // page and total are taken from the server before the rows are added.
	            this.listActivity.pageIndex = jsonObject.getInt("page");
	            this.listActivity.totalCount = jsonObject.getInt("total");
	            
	            JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
	            ListActivity.addItems(this.listActivity, jsonArray);
	            
	            ListActivity.updateList(this.listActivity);
	    	}else{
	    		Toast.makeText(this.listActivity, this.listActivity.resources.getText(R.string.system_exception), Toast.LENGTH_SHORT).show();
	  			ListActivity.updateList(this.listActivity);
	    	}
        }catch (JSONException e){
        	Toast.makeText(this.listActivity, this.listActivity.resources.getText(R.string.system_exception), Toast.LENGTH_SHORT).show();
  			ListActivity.updateList(this.listActivity);
        }
	}

}
