package com.alibaba.wireless.net.https;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * 打开https连接, 设置请求方法和请求头
 */
public class Https {

	private static final int TIMEOUT = 30 * 1000;

	public enum Method {
		GET, POST
	}

	public HttpsURLConnection getDefaultHttpsURLConnection(String url, Map<String, String> headers, Method method) throws IOException {
		HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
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
