/*
 * Reacts to a county choice by storing its id and label on the activity and resetting the road
 * list to its single placeholder. For a real county it then posts a road query with the progress
 * dialog shown, and QueryRoadCallback hands the reply to the activity's initHandler.
 */
package com.solvidor.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import com.solvidor.R;
import com.solvidor.http.HttpRequestTask;
import com.solvidor.http.RequestBuilder;
import com.solvidor.adapter.OptionItem;
import com.solvidor.util.task.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

final class CountySelectListener implements OnItemSelectedListener {
	final ReleaseActivity activity;

	CountySelectListener(ReleaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent,
			View view, int position, long id) {
		// RegionDataHandler builds the county spinner's adapter over countyItems, so the position
		// indexes that list directly.
		OptionItem item=this.activity.countyItems.get(position);
		this.activity.countyId=item.getId();
		this.activity.countyName = item.getLabel();
		
		// Emptying the road list here stops the previous county's streets from staying on offer
		// while the new query is pending.
		this.activity.roadItems.clear();
		OptionItem defaultRoad = new OptionItem("0", "街道");
		this.activity.roadItems.add(defaultRoad);
		this.activity.roadAdapter.notifyDataSetChanged();
		
		// The "0" placeholder sends no request and leaves only the placeholder road, and
		// SubmitClickListener rejects a countyId of "0".
		if(!"0".equals(this.activity.countyId)){
			List<NameValuePair> requestNvps = new ArrayList<NameValuePair>();
			requestNvps.add(new BasicNameValuePair("count", this.activity.countyId));
			String url = this.activity.resources.getText(R.string.url)+"process/queryRoad.action";
			
			this.activity.progressDialog.setMessage(this.activity.resources.getText(R.string.loading));
			this.activity.progressDialog.show();
			
			HttpPost request=RequestBuilder.buildPost(url, requestNvps);
			TaskExecutor.execute(new HttpRequestTask(request, new QueryRoadCallback(this)));
			
			parent.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
