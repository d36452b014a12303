/*
 * A process-wide singleton key-value store for handing objects from one place to another: values
 * are read only once, because getConfig removes the entry it returns.
 */
package com.alibaba.wireless.popview.data;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public class DataCenter {
    private ConcurrentHashMap<String, Object> dataMap = new ConcurrentHashMap<>();

    private static DataCenter instance = new DataCenter();

    private DataCenter(){}

    public static DataCenter getInstance() {
        return instance;
    }

    /**
     * 存入配置内容
     */
    public void putConfig(String key, Object value){
        // Empty keys and null values are ignored, which also avoids a put of null into the
        // ConcurrentHashMap.
        if(!TextUtils.isEmpty(key) && value != null){
            dataMap.put(key, value);
        }
    }

    /**
     * 读取并移除配置内容
     */
    public Object getConfig(String key){
        if(!TextUtils.isEmpty(key)){
            // Read-and-remove, so a second call with the same key returns null.
            return dataMap.remove(key);
        }
        return null;
    }

}
