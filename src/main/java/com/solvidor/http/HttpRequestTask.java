/*
 * Runs one prepared HttpUriRequest on a fresh DefaultHttpClient and hands the UTF-8 reply body to
 * the ResponseCallback on whichever thread ran it.
 */
package com.solvidor.http;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 在后台线程执行请求，把返回内容交给回调；请求失败时交给回调空字符串，
 * 由各Handler的异常分支处理
 */
public final class HttpRequestTask implements Runnable {
	private static final int TIMEOUT = 15000;

	private final HttpUriRequest request;
	private final ResponseCallback callback;

	public HttpRequestTask(HttpUriRequest request, ResponseCallback callback) {
		this.request = request;
		this.callback = callback;
	}

	@Override
	public void run() {
		// Stays empty when the response has no entity or an IOException occurs, so the callback
		// gets the same empty reply in both cases.
		String result = "";
		DefaultHttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT);
		HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT);
		try {
			HttpResponse response = client.execute(request);
			if (response.getEntity() != null) {
				result = EntityUtils.toString(response.getEntity(), "UTF-8");
			}
		} catch (IOException e) {
			Log.e("HttpRequestTask", "request failed: " + request.getURI(), e);
		} finally {
			// Each run owns its client, so shutting its connection manager here frees the
			// connections whatever the outcome.
			client.getConnectionManager().shutdown();
		}
		callback.onResult(result);
	}
}
