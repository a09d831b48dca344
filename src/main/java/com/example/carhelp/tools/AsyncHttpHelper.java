/*
 * Creates one AsyncHttpClient on first use and hands that same instance to every caller;
 * synchronized stops two concurrent first calls from each creating one.
 */
package com.example.carhelp.tools;

import com.loopj.android.http.AsyncHttpClient;

/**
 * 全局共用的异步网络请求客户端
 */
public class AsyncHttpHelper {
	private static AsyncHttpClient client;

	public static synchronized AsyncHttpClient getInstance() {
		if (client == null) {
			client = new AsyncHttpClient();
		}
		return client;
	}
}
