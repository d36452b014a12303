// Stand-in for the network SDK (not served): an HTTP request (GET unless set otherwise, redirects followed).
package anetwork.channel.entity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import anetwork.channel.Request;

public class RequestImpl implements Request {
    private final URL url;
    private String method = "GET";
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private boolean followRedirects = true;

    public RequestImpl(URL url) {
        this.url = url;
    }

    public RequestImpl(String url) {
        try {
            this.url = new URL(url);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("bad url: " + url, e);
        }
    }

    public URL getURL() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean getFollowRedirects() {
        return followRedirects;
    }

    public void setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }
}
