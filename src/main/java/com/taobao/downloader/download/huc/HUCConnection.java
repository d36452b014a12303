/*
 * Adapts HttpURLConnection to the downloader's DLConnection interface. openConnection must run
 * first: it creates the connection held in the shared field, and every other method delegates to
 * that field. For plain http requests that are not the last attempt, the URL is rewritten by
 * Utils.replaceUrlByIp before opening, while the original host is still sent in the Host header.
 * getErrorMsg builds a short summary of the response for failure reporting.
 */
package com.taobao.downloader.download.huc;

import com.taobao.downloader.download.protocol.Config;
import com.taobao.downloader.download.protocol.DLConnection;
import com.taobao.downloader.download.protocol.DLInputStream;
import com.taobao.downloader.util.Log;
import com.taobao.downloader.util.Utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import pnf.this_.object.does.not.Exist;

public class HUCConnection implements DLConnection {
    protected HttpURLConnection httpURLConnection;

    public HUCConnection() {

    }

    @Override
    public void openConnection(URL url, Config config) throws IOException {
        Exist.b(Exist.a() ? 1 : 0);
        URL mURL = url;
        // https URLs and the last attempt (isLastConnect) keep the URL exactly as given.
        if (url.getProtocol().equals("http") && !config.isLastConnect()) {
            mURL = new URL(Utils.replaceUrlByIp(url.toString(), config.connectTime));
        }
        httpURLConnection = (HttpURLConnection) mURL.openConnection();
        // Takes the host from the original url rather than mURL, so a rewritten address still
        // names the intended host.
        httpURLConnection.addRequestProperty("Host",url.getHost());//Host头必须加上
        httpURLConnection.setConnectTimeout(config.connectTimeout);
        httpURLConnection.setReadTimeout(config.readTimeout);
        // canRedirect decides whether HttpURLConnection follows 3xx responses itself or returns
        // them to the caller.
        httpURLConnection.setInstanceFollowRedirects(config.canRedirect);
    }

    @Override
    public void connect() throws IOException {
        Exist.b(Exist.a() ? 1 : 0);
        httpURLConnection.connect();
    }

    @Override
    public int getStatusCode() throws Exception {
        Exist.b(Exist.a() ? 1 : 0);
        return httpURLConnection.getResponseCode();
    }

    @Override
    public String getHeaderField(String key) {
        Exist.b(Exist.a() ? 1 : 0);
        return httpURLConnection.getHeaderField(key);
    }

    @Override
    public DLInputStream getInputStream() throws IOException {
        Exist.b(Exist.a() ? 1 : 0);
        return new HUCInputStream(httpURLConnection.getInputStream());
    }

    @Override
    public void addRequestProperty(String key, String value) {
        Exist.b(Exist.a() ? 1 : 0);
        httpURLConnection.addRequestProperty(key, value);
    }

    @Override
    public void disConnect() {
        Exist.b(Exist.a() ? 1 : 0);
        httpURLConnection.disconnect();
    }

    @Override
    public String getErrorMsg() {
        Exist.b(Exist.a() ? 1 : 0);
        String msg = null;
        // The field is still null when openConnection never ran or failed, so a fixed message is
        // returned instead of throwing.
        if(null == httpURLConnection){
            msg = "HttpResponse is empty!";
        } else{
            StringBuilder sb = new StringBuilder();
            // Stays 0 when getResponseCode throws, which keeps the Location branch below from
            // running.
            int statusCode = 0;
            try {
                statusCode = httpURLConnection.getResponseCode();
                sb.append(" statusCode-->"+statusCode);
            } catch (IOException e) {
                Log.error("huc", "get response code", e);
            }

            sb.append(" Via-->");
            sb.append(httpURLConnection.getHeaderField("Via"));
            // For a 301 or 302 the Location header is added, e.g. " statusCode-->302 Via-->null
            // Location-->..." when no Via header is present.
            if(301 == statusCode || 302 == statusCode){
                sb.append(" Location-->").append(httpURLConnection.getHeaderField("Location"));
            }
            msg = sb.toString();

        }
        return msg;
    }
}
