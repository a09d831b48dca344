/*
 * Stand-in for the app's server (UrlCommon.BASE and the image host), which can't be had here: a small
 * working replacement on the JDK's HttpServer, on a free loopback port, that computes every answer from
 * the request and stubs/server/data.json, and serves the images it names. Uploads live in memory.
 */
package com.example.carhelp.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.RequestContext;
import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer {
	private static final String DIR = "stubs/server";
	private static final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private static HttpServer server;
	private static JSONObject data;
	private static String host;
	private static int port;

	/** Starts the server once and points the app's address settings at it. */
	public static synchronized void start() throws Exception {
		if (server == null) {
			data = new JSONObject(new String(Files.readAllBytes(Paths.get(DIR, "data.json")), StandardCharsets.UTF_8));
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			server.createContext("/", StubServer::handle);
			server.start();
			port = server.getAddress().getPort();
			host = "http://127.0.0.1:" + port;
		}
		System.setProperty("carhelp.base", host + "/carmarket");
		System.setProperty("carhelp.images", host);
	}

	/** Stops answering, as an unreachable server would; start() serves again on the same port. */
	public static synchronized void stop() {
		server.stop(0);
		server = null;
	}

	private static synchronized void handle(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath();
			byte[] body;
			if (path.startsWith("/img/")) {
				body = Files.readAllBytes(Paths.get(DIR, path));
			} else if (path.startsWith("/up/")) {
				body = uploads.get(path);
			} else {
				JSONObject answer = answer(path.substring(path.lastIndexOf('/') + 1), params(exchange));
				body = answer == null ? null : answer.toString().getBytes(StandardCharsets.UTF_8);
			}
			if (body == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		exchange.close();
	}

	private static Map<String, Object> params(final HttpExchange exchange) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		final String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/")) {
			RequestContext request = new RequestContext() {
				public String getCharacterEncoding() {
					return "UTF-8";
				}

				public String getContentType() {
					return type;
				}

				public int getContentLength() {
					return -1;
				}

				public InputStream getInputStream() {
					return exchange.getRequestBody();
				}
			};
			for (FileItemIterator items = new FileUpload().getItemIterator(request); items.hasNext();) {
				FileItemStream item = items.next();
				byte[] bytes = item.openStream().readAllBytes();
				params.put(item.getFieldName(), item.isFormField() ? new String(bytes, StandardCharsets.UTF_8) : bytes);
			}
			return params;
		}
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static JSONObject answer(String name, Map<String, Object> params) throws Exception {
		JSONObject out = new JSONObject();
		switch (name) {
		case "login.do": {
			JSONObject user = find("tel", params.get("tel"));
			if (user == null || !user.getString("pwd").equals(params.get("pwd"))) {
				return out.put("errorCode", "0").put("msg", "手机号或密码错误");
			}
			JSONObject profile = new JSONObject(user.toString());
			profile.remove("pwd");
			profile.remove("pics");
			return out.put("errorCode", "1").put("data", profile);
		}
		case "homepage.do":
			return out.put("imglist", data.get("imglist")).put("optionlist", data.get("optionlist"));
		case "homepageShhop.do": {
			List<JSONObject> found = new ArrayList<JSONObject>();
			JSONArray shops = data.getJSONArray("shops");
			for (int i = 0; i < shops.length(); i++) {
				JSONObject shop = shops.getJSONObject(i);
				if (listed(shop.getString("cartype"), params.get("cartype")) && listed(shop.getString("service"), params.get("service"))) {
					JSONObject item = new JSONObject(shop.toString());
					item.remove("cartype");
					if (params.containsKey("latitude") && params.containsKey("longitude")) {
						item.put("distans", km(Double.parseDouble((String) params.get("latitude")), Double.parseDouble((String) params.get("longitude")),
								shop.getDouble("latitude"), shop.getDouble("longitude")));
					}
					found.add(item);
				}
			}
			found.sort(Comparator.comparingDouble(item -> item.optDouble("distans")));
			return out.put("data", new JSONArray(found));
		}
		case "huoquren.do": {
			JSONObject user = find("id", params.get("userid"));
			JSONObject pics = user == null ? null : user.optJSONObject("pics");
			if (pics == null) {
				return out.put("errorCode", "0");
			}
			JSONObject urls = new JSONObject();
			for (Iterator<String> keys = pics.keys(); keys.hasNext();) {
				String key = keys.next();
				urls.put(key, host + pics.getString(key));
			}
			return out.put("errorCode", "1").put("data", urls);
		}
		case "renzhenge.do": {
			JSONObject user = find("id", params.get("userid"));
			if (user == null) {
				return out.put("errorCode", "0");
			}
			if (!user.has("pics")) {
				user.put("pics", new JSONObject());
			}
			for (String key : new String[] { "pic1", "pic2", "pic3", "pic4" }) {
				if (params.get(key) instanceof byte[]) {
					String path = "/up/" + user.getString("id") + "/" + uploads.size() + key + ".png";
					uploads.put(path, (byte[]) params.get(key));
					user.getJSONObject("pics").put(key, path);
				}
			}
			return out.put("errorCode", "1");
		}
		default:
			return null;
		}
	}

	private static JSONObject find(String key, Object value) throws Exception {
		JSONArray users = data.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getString(key).equals(value)) {
				return users.getJSONObject(i);
			}
		}
		return null;
	}

	/** True when nothing is asked for ("" = all) or the comma-separated list holds it. */
	private static boolean listed(String list, Object wanted) {
		return wanted == null || "".equals(wanted) || Arrays.asList(list.split(",")).contains(wanted);
	}

	/** Great-circle distance in km. */
	private static double km(double lat1, double lon1, double lat2, double lon2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}
}
