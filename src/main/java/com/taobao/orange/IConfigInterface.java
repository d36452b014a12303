/*
 * Declares the public config operations: initialization with context, app key and version, reading
 * a value or a whole namespace, group listeners, and background and foreground switches.
 */
package com.taobao.orange;

import android.content.Context;

import com.taobao.orange.aidl.ParcelableConfigListener;

import java.util.Map;

/**
 * 对外接口
 *
 */
public interface IConfigInterface {

    void init(Context context,String appkey,String appVersion);

    String getConfig(String groupName, String key, String defaultValue);

    Map<String, String> getConfigs(String namespace);

    void registerListener(String[] groups,ParcelableConfigListener callback);

    void unregisterListener(String[] groups);

    void enterBackground();
    void enterForeground();
}
