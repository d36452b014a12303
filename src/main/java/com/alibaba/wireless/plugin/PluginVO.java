package com.alibaba.wireless.plugin;

/**
 * A page plugin (a Wing page package or a web page): its key and name, its type ("wing" or
 * other), the url of its home page, and whether its package must be downloaded before it opens.
 */
public class PluginVO {
    private String key;
    private String name;
    private String type;
    private String homeUrl;
    private boolean needDownload;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }

    public boolean isNeedDownload() {
        return needDownload;
    }

    public void setNeedDownload(boolean needDownload) {
        this.needDownload = needDownload;
    }
}
