/*
 * GET requests built on HttpRequest. Every entry point goes through the same path: withQuery adds
 * the params to the URL, open points it at the configured server, and readResponse reads the
 * answer. The entry points differ only in where the bytes go and whether onSuccess is called. Each
 * connection is disconnected in a finally block once the answer has been read or has failed.
 */
package com.alibaba.wxlib.util.http;

import com.alibaba.wxlib.log.BaseLog;
import com.alibaba.wxlib.util.IWxCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * GET request: execute() for a text answer (handed to the callback), requestResource() for raw
 * bytes, requestBigResource() to stream into destFile, simpleHttpRequest() for the text alone.
 */
public class HttpRequestGet extends HttpRequest {
    private static final String TAG = "HttpRequestGet";

    /**
     * Only requestBigResource uses this field; when it is null, that method reports onError(0, "no
     * destFile").
     */
    protected String destFile;

    public HttpRequestGet(String url) {
        this(url, null, null, null);
    }

    public HttpRequestGet(String url, IWxCallback jsonInterpret) {
        this(url, null, null, jsonInterpret);
    }

    public HttpRequestGet(String url, Map<String, String> params, IWxCallback jsonInterpret) {
        this(url, null, params, jsonInterpret);
    }

    public HttpRequestGet(String url, String destFile, Map<String, String> params, IWxCallback jsonInterpret) {
        super(url, params, jsonInterpret);
        this.destFile = destFile;
    }

    @Override
    public byte[] execute() {
        byte[] data = get();
        // A null result means readResponse or get has already called onError, so success is the
        // only case left to report here.
        if (data != null) {
            notifySuccess(data);
        }
        return data;
    }

    /**
     * The answer's bytes (e.g. an image), with progress; the callback hears only progress and
     * errors.
     */
    public byte[] requestResource() {
        return get();
    }

    /**
     * Streams the answer into destFile; false (and onError) when it failed, the partial file
     * being deleted.
     */
    public boolean requestBigResource() {
        if (destFile == null) {
            notifyError(0, "no destFile");
            return false;
        }
        File file = new File(destFile);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        HttpURLConnection conn = null;
        FileOutputStream out = null;
        try {
            // When params is null or empty, withQuery returns url unchanged.
            conn = open(withQuery(url, params), "GET");
            out = new FileOutputStream(file);
            // Given a sink, readResponse writes into it and returns an empty array on a 2xx answer
            // that was read fully, so a non-null result means success.
            boolean ok = readResponse(conn, out) != null;
            // The stream is closed before any delete so the file is no longer held open. Setting
            // it to null stops the finally block from closing it again.
            out.close();
            out = null;
            if (!ok) {
                file.delete();
            }
            return ok;
        } catch (IOException e) {
            BaseLog.w(TAG, "download failed:" + url, e);
            file.delete();
            notifyError(0, e.getMessage() == null ? "" : e.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * The answer as text, or null.
     */
    public String simpleHttpRequest() {
        // This never calls onSuccess; on failure, get has already reported onError.
        byte[] data = get();
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new String(data);
        }
    }

    private byte[] get() {
        HttpURLConnection conn = null;
        try {
            conn = open(withQuery(url, params), "GET");
            return readResponse(conn, null);
        } catch (IOException e) {
            BaseLog.w(TAG, "request failed:" + url, e);
            notifyError(0, e.getMessage() == null ? "" : e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
