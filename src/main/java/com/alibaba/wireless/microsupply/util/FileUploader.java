/*
 * Uploads files and form fields as a multipart HTTPS request, and can also send plain GET
 * requests. Each public call builds a Request and hands it to executeRequest, which wraps it in a
 * NetTask. A sync task runs on the caller's thread and returns the body text. An async task runs
 * on a new thread and returns null, so its results arrive only through the listener. NetTask posts
 * every listener callback through the Handler_ instance: onStart, then progress per file chunk,
 * then onSuccess or onError, then onFinish. FileUploadListener turns the upload JSON into either
 * an image URL or an error code.
 */
package com.alibaba.wireless.microsupply.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.net.https.Https;
import com.alibaba.wireless.util.Handler_;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

public class FileUploader {
    private static final String TAG = "FileUploader";


    public static final String FILE_UPLOAD_URL = "https://upload.example/album/ajax/image_upload_phone.json";
    public static final String CHARSET_GBK = "GBK";
    public static final String CHARSET_UTF8 = "UTF-8";
    public static final String CHARSET_ISO = "ISO-8859-1";
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    private static final String PREFIX = "--";
    private static final String LINE_END = "\r\n";
    private static final long MAX_FILE_LENGTH = 1024 * 1024 * 3;

    /**
     * TASK_SYNC makes executeRequest run the task on the calling thread, while TASK_ASYNC starts a
     * new Thread for it.
     */
    public static final int TASK_SYNC = 0;
    public static final int TASK_ASYNC = 1;
    /**
     * Shared by every NetTask this uploader creates; all listener callbacks are posted through it
     * rather than called on the worker thread.
     */
    private Handler_ mUiHandler = Handler_.getInstance();


    public FileUploader() {

    }

    /**
     * Sends a text part "memberId" and a file part "imageBytes" and blocks until the reply is
     * read. It returns null when an IOException stopped the task, because the task's response is
     * then never set.
     */
    public String syncUpload(String url, String memberId, String filePath) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("memberId", memberId);
        Map<String, String> files = new HashMap<String, String>();
        files.put("imageBytes", filePath);
        return syncPost(url, param, files);
    }

    /**
     * Returns at once; the reply, progress and errors reach the caller only through the listener
     * callbacks.
     */
    public void asyncUpload(String url, String memberId, String filePath, NetRequestListener listener) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("memberId", memberId);
        Map<String, String> files = new HashMap<String, String>();
        files.put("imageBytes", filePath);
        asyncPost(url, param, files, listener);
    }

    public String syncPost(String url, Map<String, String> params, Map<String, String> files) {
        Request request = new Request();
        request.setUrl(url);
        request.setParams(params);
        request.setFiles(files);
        request.setMethod(METHOD_POST);
        request.setType(TASK_SYNC);
        Response response = executeRequest(request);
        // The null check covers a sync task that failed with an IOException.
        return response == null ? null : response.getResponse();
    }

    public void asyncPost(String url, Map<String, String> params, Map<String, String> files, NetRequestListener listener) {
        Request request = new Request();
        request.setUrl(url);
        request.setParams(params);
        request.setFiles(files);
        request.setMethod(METHOD_POST);
        request.setType(TASK_ASYNC);
        request.setListener(listener);
        executeRequest(request);
    }


    /**
     * The params go into the query string and no files are set, so NetTask writes no body. The
     * connection is still opened with the multipart Content-Type header from getheaders.
     */
    public void asyncGet(String url, Map<String, String> params, NetRequestListener listener) {
        Request request = new Request();
        request.setUrl(addParamToUrl(url, params));
        request.setMethod(METHOD_GET);
        request.setType(TASK_ASYNC);
        request.setListener(listener);
        executeRequest(request);
    }

    public String syncGet(String url, Map<String, String> params) {
        Request request = new Request();
        request.setUrl(addParamToUrl(url, params));
        request.setMethod(METHOD_GET);
        request.setType(TASK_SYNC);
        Response response = executeRequest(request);
        return response == null ? null : response.getResponse();
    }

    /**
     * Joins entries as key=value pairs separated by '&', without URL-encoding, in HashMap
     * iteration order. For example {a=1, b=2} may give "a=1&b=2". The trailing '&' is cut off, and
     * an empty map gives "".
     */
    private String convertParamString(Map<String, String> params) {
        StringBuilder paramSb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            paramSb.append(entry.getKey());
            paramSb.append("=");
            paramSb.append(entry.getValue());
            paramSb.append("&");
        }
        String paramString = paramSb.toString();
        if (paramString.endsWith("&")) {
            paramString = paramString.substring(0, paramString.length() - 1);
        }
        return paramString;
    }

    /**
     * Uses '&' when the URL already has a query. For example "x?y=1" with {a=1} becomes
     * "x?y=1&a=1". A null or empty map leaves the URL unchanged.
     */
    private String addParamToUrl(String url, Map<String, String> params) {
        if (params != null && params.size() > 0) {
            if (url.contains("?")) {
                url = url + "&" + convertParamString(params);
            } else {
                url = url + "?" + convertParamString(params);
            }
        }
        return url;
    }

    /**
     * A fresh NetTask is made per call, so tasks share only the handler. The async branch always
     * returns null because the result is not ready when the thread starts.
     */
    private Response executeRequest(final Request request) {
        final NetTask task = new NetTask(request, mUiHandler);
        if (request.getType() == TASK_ASYNC) {
            new Thread() {
                @Override
                public void run() {
                    task.run();
                }
            }.start();
            return null;
        } else {
            task.run();
            return task.getResponse();
        }
    }


    /**
     * Holds everything one NetTask needs. The charset, GBK unless changed, goes into the Charset
     * header and the text parts and is used to encode the param section. It is not used to decode
     * the reply.
     */
    public static class Request {
        private String url;
        private String method;
        private String charset = CHARSET_GBK;
        private int type;
        private Map<String, String> params;
        private Map<String, String> files;
        private NetRequestListener listener;


        public Request() {
        }

        public Request(String url, Map<String, String> params) {
            this.url = url;
            this.params = params;
        }

        public String getCharset() {
            return charset;
        }

        public void setCharset(String charset) {
            this.charset = charset;
        }

        public NetRequestListener getListener() {
            return listener;
        }

        public void setListener(NetRequestListener listener) {
            this.listener = listener;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Map<String, String> getParams() {
            return params;
        }

        public void setParams(Map<String, String> params) {
            this.params = params;
        }

        public Map<String, String> getFiles() {
            return files;
        }

        public void setFiles(Map<String, String> files) {
            this.files = files;
        }

        /**
         * True when the URL is non-null and non-empty, judged only by TextUtils.isEmpty.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(url);
        }
    }

    /**
     * Pairs the HTTP status code with the whole body text as NetTask read it.
     */
    public static class Response {
        private int responseCode;
        private String response;

        public Response() {
        }

        public Response(int responseCode, String response) {
            this.responseCode = responseCode;
            this.response = response;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public void setResponseCode(int responseCode) {
            this.responseCode = responseCode;
        }

        public String getResponse() {
            return response;
        }

        public void setResponse(String response) {
            this.response = response;
        }
    }


    /**
     * Performs one request end to end on whatever thread calls run(). It stores the Response for a
     * sync caller and posts callbacks for a listener.
     */
    public static class NetTask implements Runnable {
        private Request request;
        private Response response;
        private Handler_ uiHandler;

        public Response getResponse() {
            return response;
        }

        public NetTask(Request request, Handler_ uiHandler) {
            this.request = request;
            this.uiHandler = uiHandler;
        }

        private boolean hasParam() {
            return request.getParams() != null && request.getParams().size() > 0;
        }

        private boolean hasFile() {
            return request.getFiles() != null && request.getFiles().size() > 0;
        }

        /**
         * The boundary passed here must be the same one that delimits the body parts, or the
         * server cannot split the body.
         */
        public static Map<String, String> getheaders(Request request, String boundary) {

            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Charset", request.getCharset());
            headers.put("Connection", "Keep-Alive");
            headers.put("Content-Type", "multipart/form-data; boundary=" + boundary);

            return headers;

        }

        @Override
        public void run() {
            // onStart
            if (request.getListener() != null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        request.getListener().onStart();
                    }
                });
            }

            try {
                // A new random boundary is made per run, so it is unlikely to appear inside any
                // field or file bytes.
                String boundary = UUID.randomUUID().toString();

                Https https = new Https();
                // The connection is opened with request.getMethod() and multipart headers.
                final HttpsURLConnection httpsURLConnection = https.getDefaultHttpsURLConnection(request.getUrl(), getheaders(request, boundary), Https.Method.valueOf(request.getMethod()));

                httpsURLConnection.setUseCaches(false);

                StringBuilder sb = new StringBuilder();
                DataOutputStream outStream = null;

                // GET requests built by this class have neither params nor files, so they skip
                // output entirely and go straight to reading the reply.
                boolean hasBody = hasParam() || hasFile();

                if (hasBody) {
                    httpsURLConnection.setDoOutput(true);
                    OutputStream outputSteam = httpsURLConnection.getOutputStream();
                    outStream = new DataOutputStream(outputSteam);
                    // The body starts with a CRLF before the first boundary line.
                    sb.append(LINE_END);
                }

                if (hasParam()) {
                    Set<Map.Entry<String, String>> entry = request.getParams().entrySet();
                    for (Map.Entry<String, String> stringStringEntry : entry) {
                        sb.append(PREFIX).append(boundary).append(LINE_END);
                        sb.append("Content-Disposition: form-data; name=\"").append(stringStringEntry.getKey()).append("\"").append(LINE_END);
                        sb.append("Content-Type: text/plain; charset=").append(request.getCharset()).append(LINE_END);
                        sb.append(LINE_END);
                        sb.append(stringStringEntry.getValue()).append(LINE_END);
                    }
                    // The whole param section, text headers included, is encoded in the request
                    // charset in one write.
                    outStream.write(sb.toString().getBytes(request.getCharset()));
                    if (Global.isDebug()) {

                        Log.e(TAG, "Request Header:" + sb.toString());
                    }
                }

                // Clearing the builder keeps param text out of the file part headers and the later
                // debug log.
                sb.setLength(0);

                if (hasFile()) {

                    Set<Map.Entry<String, String>> entry = request.getFiles().entrySet();
                    for (Map.Entry<String, String> stringStringEntry : entry) {
                        File file = new File(stringStringEntry.getValue());
                        sb.setLength(0);
                        sb.append(PREFIX).append(boundary).append(LINE_END);

                        sb.append("Content-Disposition: form-data; name=\"").append(stringStringEntry.getKey()).append("\"; filename=\"").append(file.getName()).append("\"").append(LINE_END);
                        sb.append("Content-Type: application/octet-stream").append(LINE_END);
                        sb.append(LINE_END);
                        // File part headers use getBytes() with the platform default charset,
                        // unlike the param section, so a non-ASCII file name is encoded
                        // differently.
                        outStream.write(sb.toString().getBytes());

                        InputStream inputStream = new FileInputStream(file);
                        try {
                        byte[] buffer = new byte[1024 * 8];
                        // The total is read before streaming, so progress compares bytes sent so
                        // far with the file's length at that moment.
                        final long total = file.length();
                        long len;
                        long process = 0;
                        while ((len = inputStream.read(buffer)) != -1) {
                            process += len;
                            // A final copy is needed because the posted Runnable runs later. For
                            // example, a 20000-byte file read in full 8192-byte buffers reports
                            // 8192, 16384, then 20000 out of 20000.
                            final long current = process;
                            outStream.write(buffer, 0, (int) len);

                            if (request.getListener() != null) {
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        request.getListener().onProgress(current, total);
                                    }
                                });
                            }
                        }

                        } finally {
                            inputStream.close();
                        }
                        // The CRLF ends this file's data before the next boundary or the closing
                        // delimiter.
                        outStream.write(LINE_END.getBytes());

                    }
                }
                if (hasBody) {
                    if (Global.isDebug()) {

                        Log.e(TAG, "Request Params : " + sb.toString());
                    }
                    // The closing delimiter is the boundary with "--" on both sides, written only
                    // when a body was opened.
                    byte[] end_data = (PREFIX + boundary + PREFIX + LINE_END).getBytes();
                    outStream.write(end_data);
                    outStream.flush();

                }
                // Reading the status code ends the request phase and waits for the server's reply.
                int responseCode = httpsURLConnection.getResponseCode();
                sb.setLength(0);
                // For error statuses HttpURLConnection throws an IOException here, so those
                // replies go to onError with code 0. The body is always decoded as GBK, and
                // readLine drops the line breaks, so lines are joined without separators.
                InputStream inputStream = httpsURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, CHARSET_GBK));
                String temp;
                try {
                    while ((temp = bufferedReader.readLine()) != null) {
                        sb.append(temp);
                    }
                } finally {
                    bufferedReader.close();
                    httpsURLConnection.disconnect();
                }
                if (Global.isDebug()) {
                    Log.e(TAG, "Response :" + sb.toString());
                }
                // The response is set before onSuccess is posted, so both the sync caller and the
                // callback see the same object.
                response = new Response(responseCode, sb.toString());
                // onSuccess
                if (request.getListener() != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.getListener().onSuccess(response.getResponse());
                        }
                    });
                }

            } catch (IOException e) {
                // Every IOException, whether from the file, the connection or the reply, is
                // reported as status 0 with the exception message.
                e.printStackTrace();
                if (request.getListener() != null) {
                    final IOException exception = e;
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.getListener().onError(0, exception.getMessage());
                        }
                    });
                }
            }

            // onFinish
            if (request.getListener() != null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        request.getListener().onFinish();
                    }
                });
            }
        }
    }


    /**
     * Callbacks arrive in the order onStart, any onProgress, then onSuccess or onError, then
     * onFinish, each posted through the UI handler.
     */
    public interface NetRequestListener {
        public void onStart();

        public void onProgress(long process, long total);

        public void onSuccess(String responseString);

        public void onError(int statusCode, String errorMessage);

        public void onFinish();
    }

    /**
     * Default listener for the image upload reply; subclasses override onUploadSuccess to receive
     * the image URL.
     */
    public static class FileUploadListener implements NetRequestListener {

        @Override
        public void onStart() {

        }

        @Override
        public void onProgress(long process, long total) {

        }

        /**
         * Code 3 means the reply parsed but reported failure or gave no imageUrl. In that case
         * "errorDesc" is used when present. Code 2 means any exception while handling the reply,
         * including one thrown by an overridden onUploadSuccess.
         */
        @Override
        public void onSuccess(String responseString) {
            try {
                JSONObject jsonObject = JSON.parseObject(responseString);
                // A missing "success" key yields null, and unboxing it throws, so the reply ends
                // in onError(2). A null responseString also makes parseObject return null and ends
                // the same way.
                boolean success = jsonObject.getBoolean("success");
                String imageUrl = jsonObject.getString("imageUrl");
                if (!success || TextUtils.isEmpty(imageUrl)) {
                    try {
                        if (jsonObject.containsKey("errorDesc")) {
                            onError(3, jsonObject.getString("errorDesc"));
                        } else {
                            onError(3, "Parse Json Get Empty Image Url");
                        }
                    } catch (Throwable t) {
                        onError(3, "Parse Json Get Empty Image Url");
                    }
                } else {
                    onUploadSuccess(imageUrl);
                }

            } catch (Exception e) {
                onError(2, e.getMessage());
            }

        }

        /**
         * The default only logs; the code is 0, 2 or 3 depending on where the failure arose.
         */
        @Override
        public void onError(int statusCode, String errorMessage) {
            Log.d(TAG, "what = " + statusCode + "; msg = " + errorMessage);
        }

        @Override
        public void onFinish() {

        }

        /**
         * Called only when success is true and imageUrl is non-empty.
         */
        public void onUploadSuccess(String imageUrl) {

        }
    }


}
