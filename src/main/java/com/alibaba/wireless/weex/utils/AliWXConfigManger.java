package com.alibaba.wireless.weex.utils;

/**
 * The weex switches the app sets at start; without a degrade rule weex pages are not degraded.
 */
public class AliWXConfigManger {
    private static final AliWXConfigManger instance = new AliWXConfigManger();
    private IWeexDegrade weexDegrade;

    public static AliWXConfigManger getInstance() {
        return instance;
    }

    public void setWeexDegrade(IWeexDegrade weexDegrade) {
        this.weexDegrade = weexDegrade;
    }

    public boolean isDegrade() {
        IWeexDegrade degrade = weexDegrade;
        return degrade != null && degrade.isDegrade();
    }
}
