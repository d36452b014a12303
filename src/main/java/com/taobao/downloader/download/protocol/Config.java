/*
 * Holds per-download network settings: timeouts, a wait interval, and connect and read retry
 * counters with their limits. cloneConfig gives a field-by-field copy through Object.clone, so the
 * counters can be tracked per copy.
 */
package com.taobao.downloader.download.protocol;

public class Config implements Cloneable {
    public static int BUFFER_SIZE = 32 * 1024;
    public long waitInterval = 2000;
    public int connectTimeout = 3000;
    public int readTimeout = 10000;
    public int connectTime; //当前连接重试次数
    public int readTime;
    public int maxConnectTime = 3; //最大连接重试次数
    public int maxReadTime = 3;
    public boolean canRedirect = false;

    public Config cloneConfig() {
        Config cloneConfig = null;
        try {
            cloneConfig = (Config)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloneConfig;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneConfig();
    }

    public boolean isLastConnect() {
        // True only when exactly one attempt remains: with maxConnectTime 3 this holds at
        // connectTime 2, not at 1 or 3.
        return maxConnectTime - connectTime == 1;
    }

    public boolean isLastRead() {
        return maxReadTime - readTime == 1;
    }

    public boolean needRetry() {
        // Retrying is allowed only while both counters are below their limits; reaching either
        // limit ends it.
        return connectTime < maxConnectTime && readTime < maxReadTime;
    }

    public boolean canRetry() {
        return true;
    }

}
