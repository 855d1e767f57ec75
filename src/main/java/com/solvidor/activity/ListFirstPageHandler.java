/*
 * Applies a first-page list reply. On "success" "1" it replaces items with the reply's rows and
 * takes pageIndex and totalCount from the reply. Otherwise it shows a message in noDataView, added
 * as a list footer. Every branch ends in ListActivity.showFirstPage, and the progress dialog is
 * dismissed afterwards.
 */
package com.solvidor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.solvidor.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ListFirstPageHandler extends Handler {

	final ListActivity listActivity;
	private ListFirstPageHandler(ListActivity a){
		this.listActivity = a;
	}

	/**
	 * The byte argument is unused; this constructor only forwards to the private one.
	 */
	ListFirstPageHandler(ListActivity a, byte dummy){
		this(a);
	}

	@Override
	public final void handleMessage(Message msg) {
		//这里进行消息的处理，并更新UI
		Log.d("LoadMoreHandler","handleMessage......");
		
		super.handleMessage(msg);
		JSONObject jsonObject;
		
		try {
			jsonObject = new JSONObject(msg.obj.toString());
			if(jsonObject.getString("success").equals("0")){
	  			Toast.makeText(this.listActivity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
	  			this.listActivity.noDataView.setText(jsonObject.getString("msg"));
	  			this.listActivity.noDataView.setVisibility(View.VISIBLE);
	  			// The server's msg becomes the footer text, and the footer is added before
	  			// showFirstPage so it renders with the page.
	  			this.listActivity.pullDownList.addFooterView(this.listActivity.noDataView);
	  			ListActivity.showFirstPage(this.listActivity);
	    	}
			else
				if(jsonObject.getString("success").equals("1")){
            	// Clearing first makes this reply replace the rows; if page, total or data then
            	// throws, the catch runs with items already empty.
            	this.listActivity.items.clear();
	            this.listActivity.pageIndex = jsonObject.getInt("page");
	            this.listActivity.totalCount = jsonObject.getInt("total");
	            
	            // data is read as a string and reparsed, so it may arrive as an array or as a
	            // string holding one.
	            JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
	            ListActivity.addItems(this.listActivity, jsonArray);
	            
	            ListActivity.showFirstPage(this.listActivity);
	    	}else{
	    		Toast.makeText(this.listActivity, this.listActivity.resources.getText(R.string.system_exception), Toast.LENGTH_SHORT).show();
	    		this.listActivity.noDataView.setText(R.string.system_exception);
	  			this.listActivity.noDataView.setVisibility(View.VISIBLE);
	  			this.listActivity.pullDownList.addFooterView(this.listActivity.noDataView);
	  			ListActivity.showFirstPage(this.listActivity);
	    	}
        }catch (JSONException e){
        	Toast.makeText(this.listActivity, this.listActivity.resources.getText(R.string.system_exception), Toast.LENGTH_SHORT).show();
        	this.listActivity.noDataView.setText(R.string.system_exception);
  			this.listActivity.noDataView.setVisibility(View.VISIBLE);
  			this.listActivity.pullDownList.addFooterView(this.listActivity.noDataView);
  			ListActivity.showFirstPage(this.listActivity);
        }
        // Runs after every status and after JSON errors.
        this.listActivity.progressDialog.dismiss();
	}

}
