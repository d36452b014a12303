/*
 * Mutable public fields that hold the app key, channel, user, version, native library path and
 * startup time for crash reporting.
 */
package com.alibaba.motu.crashreporter;

public class ReporterEnvironment {
    public String appKey;
    public String channel;
    public String userNick;
    public String appVersion;
    public String appDefaultKeyForTaobao = "YOUR_APP_KEY";
    public String appDefaultVersionForTaobao = "1.0-defaultCrash";
    public String motuSoPath = null;
    public long startupTime;
}
