package com.alibaba.wireless.divine_interaction.poplayer;

/**
 * The pop-up configs kept in the app: the page bundle that renders the pop-ups. The bundle is
 * not fetched here; its url is kept for the pop-up page to load when one shows.
 */
public class LocalPopLayerDataSource {
    private String jsBundleUrl;

    public synchronized void loadJSBundle(String url) {
        if (url == null || url.length() == 0) {
            throw new IllegalArgumentException("no bundle url");
        }
        this.jsBundleUrl = url;
    }

    public synchronized String getJSBundleUrl() {
        return jsBundleUrl;
    }
}
