/*
 * Sends a POST to url and returns the raw answer bytes. When fileParams has at least one entry,
 * the body is multipart/form-data: each param becomes a text part and each file an octet-stream
 * part. Otherwise the body is a UTF-8 url-encoded form of params. execute picks the branch and
 * calls notifySuccess only on non-null data. Each branch reports an IOException through
 * notifyError with code 0, returns null and disconnects the connection in finally.
 */
package com.alibaba.wxlib.util.http;

import com.alibaba.wxlib.log.BaseLog;
import com.alibaba.wxlib.util.IWxCallback;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.UUID;

/**
 * POST request: a form of params, or, when fileParams (field name to file path) are given, a
 * multipart upload of those files with the params as fields. The callback hears the answer's
 * text.
 */
public class HttpRequestPost extends HttpRequest {
    private static final String TAG = "HttpRequestPost";

    /**
     * Maps a form field name to a file path; null or empty means a plain form post.
     */
    protected Map<String, String> fileParams;

    public HttpRequestPost(Map<String, String> params, String url) {
        // No files and no callback, so execute always takes the url-encoded form branch.
        this(params, null, null, url);
    }

    public HttpRequestPost(Map<String, String> params, Map<String, String> fileParams, IWxCallback jsonInterpret, String url) {
        super(url, params, jsonInterpret);
        this.fileParams = fileParams;
    }

    @Override
    public byte[] execute() {
        // The branch depends only on fileParams; an empty map counts as no files.
        byte[] data = (fileParams != null && !fileParams.isEmpty()) ? doUploadHttpPost() : doHttpPost();
        // Null means a branch failed and has already called notifyError, so success is never
        // reported for it.
        if (data != null) {
            notifySuccess(data);
        }
        return data;
    }

    protected byte[] doHttpPost() {
        HttpURLConnection conn = null;
        try {
            conn = open(url, "POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            out.write(encodeParams(params).getBytes("UTF-8"));
            // Closing the stream finishes the body before readResponse reads the answer.
            out.close();
            return readResponse(conn, null);
        } catch (IOException e) {
            BaseLog.w(TAG, "post failed:" + url, e);
            // A null exception message is passed on as an empty string.
            notifyError(0, e.getMessage() == null ? "" : e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    protected byte[] doUploadHttpPost() {
        HttpURLConnection conn = null;
        // A random UUID's 36 characters minus its 4 dashes leave 32 hex digits, giving a
        // 38-character boundary that file bytes are unlikely to contain.
        String boundary = "----wx" + UUID.randomUUID().toString().replace("-", "");
        try {
            conn = open(url, "POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // Each text part is a delimiter line, a Content-Disposition header, a blank
                    // line and the value (null written as empty), then CRLF.
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"\r\n\r\n" + (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes("UTF-8"));
                }
            }
            for (Map.Entry<String, String> e : fileParams.entrySet()) {
                // The part's filename is only the last path component, for example "c.txt" from
                // "/a/b/c.txt".
                File file = new File(e.getValue());
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"; filename=\"" + file.getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                // A missing or unreadable file throws here; the catch below then fails the whole
                // upload, not just this part.
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    // read returns -1 at end of file, which ends the copy; buf is reused for each
                    // chunk.
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
                // This CRLF ends the file part before the next delimiter.
                out.write("\r\n".getBytes("UTF-8"));
            }
            // The closing delimiter carries a trailing "--" and must come after every part.
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
            return readResponse(conn, null);
        } catch (IOException e) {
            BaseLog.w(TAG, "upload failed:" + url, e);
            notifyError(0, e.getMessage() == null ? "" : e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
