// Stand-in for the UC web view SDK (not served): one entry of the web view's history.
package com.uc.webview.export;

public class WebHistoryItem {
    private final String url;

    WebHistoryItem(String url, String title) {
        this.url = url;
    }

    public String getUrl() { return url; }
}
