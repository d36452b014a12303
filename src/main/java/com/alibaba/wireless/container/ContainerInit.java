package com.alibaba.wireless.container;

import com.alibaba.wireless.container.cache.NetPlugin;
import com.alibaba.wireless.mx.plugin.PluginMgr;

/**
 * Set-up of the page containers: the containers' memory cache of server answers, and whether
 * they run in debug mode and preload their templates.
 */
public class ContainerInit {
    private static boolean sDebug;
    private static boolean sPreload;

    public void init(boolean debug, boolean preload) {
        sDebug = debug;
        sPreload = preload;
        if (PluginMgr.getInstance().getPlugin(NetPlugin.NAME) == null) {
            PluginMgr.getInstance().registPlugin(new NetPlugin());
        }
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static boolean isPreload() {
        return sPreload;
    }
}
