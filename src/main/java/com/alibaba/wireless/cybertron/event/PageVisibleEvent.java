package com.alibaba.wireless.cybertron.event;

/**
 * A dynamic page has been shown; selectedUrl is the URL of the page shown last.
 */
public class PageVisibleEvent {

    public static String selectedUrl;

    private final String url;

    public PageVisibleEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
