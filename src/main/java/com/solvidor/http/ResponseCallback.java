/*
 * Receives a finished request's reply body; HttpRequestTask passes an empty string on failure.
 */
package com.solvidor.http;

/**
 * 请求完成后接收服务器返回的字符串
 */
public interface ResponseCallback {
	void onResult(String reply);
}
