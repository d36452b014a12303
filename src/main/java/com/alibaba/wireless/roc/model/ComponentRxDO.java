package com.alibaba.wireless.roc.model;

import java.io.Serializable;

/**
 * A weex (rx) JS bundle and the CDN url it came from.
 */
public class ComponentRxDO implements Serializable {

    private String url;
    private String jsBundle;

    public ComponentRxDO() {
    }

    public ComponentRxDO(String url, String jsBundle) {
        this.url = url;
        this.jsBundle = jsBundle;
    }

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getJsBundle() { return jsBundle; }
    public void setJsBundle(String jsBundle) { this.jsBundle = jsBundle; }
}
