package com.alibaba.wireless.plugin.web.util;

import com.alibaba.wireless.plugin.AliPlugin;
import com.alibaba.wireless.plugin.PluginVO;

/**
 * Finds the page plugin a url belongs to (its home url is a prefix of the url), and tells whether
 * opening it must first go through the download page.
 */
public class WingPluginUtil {

    public static PluginVO getPlugin(String url) {
        if (url == null) {
            return null;
        }
        for (PluginVO plugin : AliPlugin.getPlugins()) {
            if (plugin.getHomeUrl() != null && url.startsWith(plugin.getHomeUrl())) {
                return plugin;
            }
        }
        return null;
    }

    public static boolean isEnterDownloadPage(PluginVO plugin, String url) {
        return plugin != null && plugin.isNeedDownload();
    }
}
