package com.alibaba.wireless;

import java.util.HashMap;

/**
 * What the app tells the base modules about its build and environment, through AliConfig.
 */
public interface AliConfigDelegate {

    boolean isOnline();

    int getENV_KEY();

    boolean isOpenEnivChanged();

    void setOpenEnivChanged(boolean isChanged);

    void changeEnv(int env);

    String getAppKey();

    String getString(int id);

    int getInteger(int id);

    String getTTID();

    boolean getBoolean(int id);

    String getOsVersion();

    String getOsImei();

    String getOsImsi();

    String getPhoneType();

    HashMap<String, String> parseUrlParams(String url);

    void putCacheKeyContent(String key, String content);

    String getCacheKeyContent(String key);
}
