/*
 * On a second-level type choice, stores type2Id and posts an item-type query for it with the
 * progress dialog shown. QueryItemTypeCallback passes the reply to initHandler.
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

import org.apache.http.client.methods.HttpPost;

final class TypeSelectListener implements OnItemSelectedListener {
	final ReleaseActivity activity;

	TypeSelectListener(ReleaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent,
			View view, int position, long id) {
		OptionItem item=this.activity.type2Items.get(position);
		this.activity.type2Id=item.getId();
		
		// The id travels in the URL query rather than as form parameters, so buildPost gets null
		// params; type2Id "12" gives …process/queryItemType.action?itemId=12. Unlike the county
		// listener, every selection sends a request.
		String pendingUrl = this.activity.resources.getText(R.string.url)+"process/queryItemType.action?itemId="+this.activity.type2Id;
		this.activity.progressDialog.setMessage(this.activity.resources.getText(R.string.loading));
		this.activity.progressDialog.show();
		
		HttpPost request=RequestBuilder.buildPost(pendingUrl, null);
		TaskExecutor.execute(new HttpRequestTask(request, new QueryItemTypeCallback(this)));
		
		parent.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
