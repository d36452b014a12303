/*
 * A process-wide, synchronized registry of page plugins. setPlugins replaces the whole set.
 */
package com.alibaba.wireless.plugin;

import java.util.ArrayList;
import java.util.List;

/**
 * The page plugins the app knows; none are built in, they come with the remote config.
 */
public class AliPlugin {
    private static final List<PluginVO> sPlugins = new ArrayList<PluginVO>();

    public static synchronized void setPlugins(List<PluginVO> plugins) {
        sPlugins.clear();
        if (plugins != null) {
            sPlugins.addAll(plugins);
        }
    }

    public static synchronized List<PluginVO> getPlugins() {
        // Returns a copy, so callers can walk it while setPlugins replaces the set.
        return new ArrayList<PluginVO>(sPlugins);
    }

    public static synchronized List<String> getPluginUrls() {
        List<String> urls = new ArrayList<String>();
        for (PluginVO plugin : sPlugins) {
            // Plugins without a home url are left out.
            if (plugin.getHomeUrl() != null) {
                urls.add(plugin.getHomeUrl());
            }
        }
        return urls;
    }
}
