package com.alibaba.wxlib.util.http;

import android.text.TextUtils;

import com.alibaba.wxlib.log.BaseLog;
import com.alibaba.wxlib.util.IWxCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Base of the SDK's HTTP requests. A request runs synchronously with execute() (or as a
 * Runnable); its callback hears onSuccess(text of the answer) or onError(code, message), code
 * being the HTTP status, or 0 when no answer came.
 * <p>
 * The server is the setting "wxlib.http.server" (system property, default
 * http://127.0.0.1:8087): the scheme, host and port of every URL are replaced by it, so no
 * address written in the code is called.
 */
public abstract class HttpRequest implements Runnable {
    private static final String TAG = "HttpRequest";
    public static final String SERVER_PROPERTY = "wxlib.http.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8087";
    protected static final int CONNECT_TIMEOUT = 15 * 1000;
    protected static final int READ_TIMEOUT = 30 * 1000;

    private static String sUserAgent = "";
    private static int sAppType;

    protected String url;
    protected Map<String, String> params;
    protected IWxCallback jsonInterpret;

    protected HttpRequest(String url, Map<String, String> params, IWxCallback jsonInterpret) {
        this.url = url;
        this.params = params;
        this.jsonInterpret = jsonInterpret;
    }

    /**
     * Sets the User-Agent every request sends and the app id (getAppType).
     */
    public static void prepareHttpRequest(String userAgent, int appId) {
        sUserAgent = userAgent == null ? "" : userAgent;
        sAppType = appId;
    }

    public static int getAppType() {
        return sAppType;
    }

    /**
     * The URL actually called: the path and query of url on the configured server.
     */
    public static String toLocalUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        if (url == null) {
            return server + "/";
        }
        String path = url;
        int scheme = url.indexOf("://");
        if (scheme >= 0) {
            int slash = url.indexOf('/', scheme + 3);
            int query = url.indexOf('?', scheme + 3);
            int cut = slash < 0 ? query : (query < 0 ? slash : Math.min(slash, query));
            path = cut >= 0 ? url.substring(cut) : "/";
            if (path.startsWith("?")) {
                path = "/" + path;
            }
        } else if (url.startsWith("//")) {
            int slash = url.indexOf('/', 2);
            path = slash >= 0 ? url.substring(slash) : "/";
        } else if (!path.startsWith("/")) {
            path = "/" + path;
        }
        return server + path;
    }

    /**
     * Runs the request; returns the answer's bytes, or null when it failed.
     */
    public abstract byte[] execute();

    @Override
    public void run() {
        execute();
    }

    protected HttpURLConnection open(String fullUrl, String method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(toLocalUrl(fullUrl)).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        conn.setRequestMethod(method);
        if (!TextUtils.isEmpty(sUserAgent)) {
            conn.setRequestProperty("User-Agent", sUserAgent);
        }
        return conn;
    }

    protected static String encodeParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always there
        }
        return sb.toString();
    }

    protected static String withQuery(String url, Map<String, String> params) {
        String query = encodeParams(params);
        if (query.length() == 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    /**
     * Reads the answer (progress to the callback when its length is known); returns null and
     * reports onError when the status is no 2xx or reading fails.
     */
    protected byte[] readResponse(HttpURLConnection conn, OutputStream sink) {
        try {
            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                notifyError(status, conn.getResponseMessage());
                return null;
            }
            int length = conn.getContentLength();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = sink == null ? new ByteArrayOutputStream() : null;
            OutputStream out = sink == null ? buffer : sink;
            try {
                byte[] buf = new byte[8192];
                long total = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    total += n;
                    if (length > 0 && jsonInterpret != null) {
                        int percent = (int) (total * 100 / length);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            jsonInterpret.onProgress(percent);
                        }
                    }
                }
            } finally {
                in.close();
            }
            return buffer == null ? new byte[0] : buffer.toByteArray();
        } catch (IOException e) {
            BaseLog.w(TAG, "request failed:" + url, e);
            notifyError(0, e.getMessage() == null ? "" : e.getMessage());
            return null;
        }
    }

    protected void notifySuccess(byte[] data) {
        if (jsonInterpret != null) {
            try {
                jsonInterpret.onSuccess(new String(data, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                jsonInterpret.onSuccess(new String(data));
            }
        }
    }

    protected void notifyError(int code, String msg) {
        if (jsonInterpret != null) {
            jsonInterpret.onError(code, msg == null ? "" : msg);
        }
    }
}
