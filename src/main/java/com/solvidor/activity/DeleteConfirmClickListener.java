/*
 * Handles the confirm button of the delete dialog. It closes the dialog, shows the loading dialog,
 * joins the ids that FavDeleteClickListener collected into one releaseIds parameter, and posts
 * that to the delete action. The response reaches the activity's deleteHandler through
 * DeleteResultCallback, and that handler dismisses the loading dialog.
 */
package com.solvidor.activity;

import android.view.View;

import com.solvidor.R;
import com.solvidor.component.MessageDialog;
import com.solvidor.http.HttpRequestTask;
import com.solvidor.http.RequestBuilder;
import com.solvidor.util.task.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * 删除信息时点击确定后处理
 */
final class DeleteConfirmClickListener implements View.OnClickListener {

	final FavDeleteClickListener parent;
	
	private final MessageDialog dialog;
	
	/**
	 * Constructor
	 * @param parent
	 * @param dialog
	 */
	DeleteConfirmClickListener(FavDeleteClickListener parent, MessageDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		parent.activity.loadingDialog.show();
		final String url = new StringBuilder(parent.activity.resources.getText(R.string.url).toString())
					.append("member/selfSservice/delFavoriteInfo.action")
					.toString();
		final List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		String ids = "";
		for (String id : (List<String>) parent.activity.selectedIds) {
			// Each id is prefixed with a comma, so ids 12 and 15 build ",12,15".
			ids = new StringBuilder(ids).append(",").append(id).toString();
		}
		// substring(1) drops the leading comma and gives "12,15". This relies on
		// FavDeleteClickListener opening the dialog only when selectedIds is non-empty.
		parameters.add(new BasicNameValuePair("releaseIds", ids.substring(1)));
		final HttpPost request = RequestBuilder.buildPost(url, parameters);
		TaskExecutor.execute(new HttpRequestTask(request, new DeleteResultCallback(this)));
	}
	
}
