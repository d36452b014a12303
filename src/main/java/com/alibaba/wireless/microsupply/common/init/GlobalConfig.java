/*
 * Process-wide static holder for configuration strings. These are the Orange, Spacex and
 * navigation configs, a database provider authority and three app keys, each with a plain getter
 * and setter.
 */
package com.alibaba.wireless.microsupply.common.init;

/**
 * 保留全局配置的存取
 *
 */
public class GlobalConfig {
    /**
     * Every field is public and starts as null until a setter or a direct assignment runs, so
     * callers can bypass the accessors.
     */
    public static String orangeConfig;
    public static String spacexConfig;
    public static String navConfig;
    public static String dbProviderAuthority;
    public static String appKeyDaily;
    public static String appKeyPre;
    public static String appKeyOnline;

    public static String getOrangeConfig() {
        return orangeConfig;
    }

    public static void setOrangeConfig(String string) {
        orangeConfig = string;
    }

    public static String getSpacexConfig() {
        return spacexConfig;
    }

    public static void setSpacexConfig(String string) {
        spacexConfig = string;
    }


    /**
     * The accessor name DBAuthority differs from the field name dbProviderAuthority.
     */
    public static void setDBAuthority(String authority) {
        dbProviderAuthority = authority;
    }

    public static String getDBAuthority() {
        return dbProviderAuthority;
    }

    public static String getNavConfig() {
        return navConfig;
    }

    public static void setNavConfig(String string) {
        navConfig = string;
    }

    /**
     * Each of the daily, pre and online keys is stored separately; nothing here chooses between
     * them.
     */
    public static String getAppKeyDaily() {
        return appKeyDaily;
    }

    public static void setAppKeyDaily(String appKeyDaily) {
        GlobalConfig.appKeyDaily = appKeyDaily;
    }

    public static String getAppKeyPre() {
        return appKeyPre;
    }

    public static void setAppKeyPre(String appKeyPre) {
        GlobalConfig.appKeyPre = appKeyPre;
    }

    public static String getAppKeyOnline() {
        return appKeyOnline;
    }

    public static void setAppKeyOnline(String appKeyOnline) {
        GlobalConfig.appKeyOnline = appKeyOnline;
    }

}
