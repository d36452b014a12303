package com.alibaba.wireless.net.https;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * 打开https连接, 设置请求方法和请求头. The upload server is the setting "upload.server" (system
 * property, default https://127.0.0.1:8443): it takes the place of the scheme, host and port of the
 * address that the caller names, so that no fixed host in the code is called.
 */
public class Https {

	public static final String SERVER_PROPERTY = "upload.server";
	private static final String DEFAULT_SERVER = "https://127.0.0.1:8443";
	private static final int TIMEOUT = 30 * 1000;

	public enum Method {
		GET, POST
	}

	public HttpsURLConnection getDefaultHttpsURLConnection(String url, Map<String, String> headers, Method method) throws IOException {
		URL named = new URL(url);
		URL server = new URL(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER));
		HttpsURLConnection connection = (HttpsURLConnection) new URL(server, named.getFile()).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		connection.setRequestMethod(method.name());
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				if (header.getValue() != null) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
		}
		return connection;
	}
}
