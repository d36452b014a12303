package com.alibaba.wireless.windvane.pagecache.intercept.cache;

import com.alibaba.wireless.container.cache.ContainerCache;

/**
 * Page texts kept ahead for the web container (in memory and on disk), by key: a PHA template's
 * html under "pha_html_" + its key, a page's resources under their address.
 */
public class ResourceCache {
    private static final ResourceCache INSTANCE = new ResourceCache();
    private final ContainerCache cache = new ContainerCache("pagecache");

    public static ResourceCache getInstance() {
        return INSTANCE;
    }

    public void putHtml(String key, String html) {
        cache.put(key, html);
    }

    /** null when nothing is kept under the key */
    public String getHtml(String key) {
        Object html = cache.getAsObject(key);
        return html instanceof String ? (String) html : null;
    }
}
