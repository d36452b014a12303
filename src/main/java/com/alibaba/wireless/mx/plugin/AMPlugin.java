package com.alibaba.wireless.mx.plugin;

/**
 * A named piece that the plugin manager holds; it can be switched off and asked to drop what it
 * keeps in memory.
 */
public abstract class AMPlugin {
    private boolean enable = true;

    public abstract String getName();

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Drops what the plugin keeps in memory.
     */
    public void clear() {
    }
}
