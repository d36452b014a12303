package com.alibaba.wireless.weex.data;

/**
 * Where the dynamic pages' data-prefetch settings come from: a remote-config (SpaceX) group and
 * the key in it.
 */
public class RocServiceSettings {
    private static String sGroup;
    private static String sKey;

    public static synchronized void spacexsetup(String group, String key) {
        sGroup = group;
        sKey = key;
    }

    public static synchronized String getGroup() {
        return sGroup;
    }

    public static synchronized String getKey() {
        return sKey;
    }
}
