/*
 * Static factory for Apache HttpClient requests: a GET from a URL, or a POST whose pairs are
 * form-encoded in UTF-8.
 */
package com.solvidor.http;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

/**
 * 构造请求：POST参数以UTF-8表单提交
 */
public final class RequestBuilder {

	private RequestBuilder() {
	}

	public static HttpPost buildPost(String url, List<NameValuePair> pairs) {
		HttpPost post = new HttpPost(url);
		// Null pairs give a POST with no body.
		if (pairs != null) {
			try {
				post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return post;
	}

	public static HttpGet createGet(String url) {
		return new HttpGet(url);
	}
}
