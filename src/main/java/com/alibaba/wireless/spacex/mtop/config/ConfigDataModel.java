package com.alibaba.wireless.spacex.mtop.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * One cached config: the data of one dataKey of a biz group, with the version bounds it holds
 * for. Written to files by the caches, so it stays Serializable.
 */
public class ConfigDataModel implements Serializable {

    private String bizGroup;
    private String dataKey;
    private JSON dataValue;
    private String androidMinVersion;
    private String androidMaxVersion;
    private long timeStamp;
    public String extraInfo;

    private boolean checkValid;
    private boolean dataValid;

    public ConfigDataModel() {
    }

    /**
     * Takes the fields of a config as the server or the bundled config sends it. An empty dataKey
     * is stored as "_default_".
     */
    public ConfigDataModel(ConfigModel model) {
        this.bizGroup = model.bizGroup;
        this.dataKey = TextUtils.isEmpty(model.dataKey) ? "_default_" : model.dataKey;
        Object value = model.dataValue;
        if (value instanceof JSON) {
            this.dataValue = (JSON) value;
        } else if (value instanceof String) {
            Object parsed = JSON.parse((String) value);
            this.dataValue = parsed instanceof JSON ? (JSON) parsed : null;
        } else if (value != null) {
            Object converted = JSON.toJSON(value);
            this.dataValue = converted instanceof JSON ? (JSON) converted : null;
        }
        this.androidMinVersion = model.androidMinVersion;
        this.androidMaxVersion = model.androidMaxVersion;
        this.timeStamp = model.timeStamp;
        this.extraInfo = model.extraInfo;
    }

    public String getBizGroup() {
        return bizGroup;
    }

    public void setBizGroup(String bizGroup) {
        this.bizGroup = bizGroup;
    }

    public String getDataKey() {
        return dataKey;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public JSON getDataValue() {
        return dataValue;
    }

    public void setDataValue(JSON dataValue) {
        this.dataValue = dataValue;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public boolean isMapValue() {
        return dataValue instanceof JSONObject;
    }

    /**
     * Valid when there is data and the app version lies in the config's bounds (and, for object
     * data, in the bounds the data itself names); array items out of range are dropped.
     */
    public boolean isValid() {
        if (dataValue == null) {
            return false;
        }
        ConfigModel model = new ConfigModel();
        model.androidMinVersion = androidMinVersion;
        model.androidMaxVersion = androidMaxVersion;
        model.dataValue = dataValue;
        if (!TextUtils.isEmpty(androidMinVersion) || !TextUtils.isEmpty(androidMaxVersion)) {
            if (!com.alibaba.wireless.spacex.SpacexUtils.isVersionInter(androidMinVersion, androidMaxVersion)) {
                return false;
            }
        }
        return model.inVersionRange();
    }

    public boolean isCheckValid() {
        return checkValid;
    }

    public void setCheckValid(boolean checkValid) {
        this.checkValid = checkValid;
    }

    public boolean isDataValid() {
        return dataValid;
    }

    public void setDataValid(boolean dataValid) {
        this.dataValid = dataValid;
    }

    @Override
    public String toString() {
        return "ConfigDataModel{" + bizGroup + ":" + dataKey + "=" + (dataValue == null ? null : dataValue.toJSONString()) + "}";
    }
}
