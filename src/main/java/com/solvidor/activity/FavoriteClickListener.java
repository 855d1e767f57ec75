package com.solvidor.activity;

import android.content.Intent;
import android.view.View;

import com.solvidor.R;
import com.solvidor.http.RequestBuilder;
import com.solvidor.http.HttpRequestTask;
import com.solvidor.util.task.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends a favorite request for the shown release when LaunchApplication.loggedIn is true.
 * Otherwise it routes to LoginActivity with the release id.
 */
final class FavoriteClickListener implements View.OnClickListener {

	final InfoActivity infoActivity;
	FavoriteClickListener(InfoActivity ia) {
		this.infoActivity = ia;
	}
	@Override
	public final void onClick(View view) {
		if (LaunchApplication.loggedIn) {
			// With no current user the request still goes out, carrying an empty member id.
			String memberId = LaunchApplication.currentUser == null ? "" : LaunchApplication.currentUser.getMemberId();
			// The dialog opened here is left for whatever handles infoActivity.favoriteHandler's message.
			this.infoActivity.progressDialog.setMessage(this.infoActivity.resources.getText(R.string.fav_loading));
			this.infoActivity.progressDialog.show();

			// 处理完成后给handler发送消息
			String url = this.infoActivity.resources.getText(R.string.url).toString() + "member/doFavoriteInfo.action";
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("membreBean.memberId", memberId));
			params.add(new BasicNameValuePair("releaseId", this.infoActivity.releaseId));
			HttpPost httpRequest = RequestBuilder.buildPost(url, params);
			// The click returns at once. FavoriteResultCallback later forwards the raw response to
			// infoActivity.favoriteHandler.
			TaskExecutor.execute(new HttpRequestTask(httpRequest,
					new FavoriteResultCallback(this)));
		} else {
			Intent intent = new Intent();
			// LoginActivity receives type "info" together with the release id.
			intent.putExtra("type", "info");
			intent.putExtra("releaseId", this.infoActivity.releaseId);
			intent.setClass(this.infoActivity, LoginActivity.class);
			this.infoActivity.startActivity(intent);
		}
	}
}
