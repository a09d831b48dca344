/*
 * Sends a form-encoded request on the calling thread and returns the whole response body as UTF-8
 * text, blocking until the server answers.
 */
package com.example.carhelp.tools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 同步发送表单请求，返回服务器的应答
 */
public class ServerCon {

	/**
	 * Keys and values are URL-encoded and joined with '&': {a: "x y", b: "1"} gives a=x+y&b=1 in
	 * map iteration order, and a null value throws.
	 */
	public static String sendMessage(String url, String method, Map<String, String> params) throws Exception {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method.toUpperCase());
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		// For an error status, getInputStream throws, so the failure reaches the caller as an
		// exception instead of a body.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		// Reads in 1 KB chunks until end of stream, so a body of any length is collected whole
		// before decoding.
		for (int n; (n = in.read(buf)) != -1;) {
			data.write(buf, 0, n);
		}
		in.close();
		conn.disconnect();
		return data.toString("UTF-8");
	}
}
