/*
 * Describes one configuration entry: Android and iOS version bounds, a data value that may be a
 * JSON object or a JSON array, and the business group and data key that name it. inVersionRange
 * decides whether the entry applies to the running app and removes array items whose own bounds
 * exclude it. getBizDataKey builds the "group:key" lookup string.
 */
package com.alibaba.wireless.spacex.mtop.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.SpacexUtils;
import com.alibaba.wireless.spacex.monitor.SpaceXMonitor;

import java.io.Serializable;
import java.util.Iterator;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ConfigModel implements Serializable, IMTOPDataObject {
    private static final String TAG = "spacex.ConfigModel";
    public String androidMinVersion;
    public String androidMaxVersion;
    public String clientType;

    public String orangeKey;

    public Object dataValue;
    public String dataType;

    public long timeStamp;

    public String iosMinVersion;
    public String iosMaxVersion;

    public String extraInfo;

    public String bizGroup;
    public String dataKey;

    /**
     * 是否在版本范围
     */
    public boolean inVersionRange() {
        // When both entry-level Android bounds are empty, the value is kept whole, and any
        // per-item bounds are never checked.
        if (TextUtils.isEmpty(androidMinVersion) && TextUtils.isEmpty(androidMaxVersion)) {
            return true;
        }

        if (dataValue instanceof JSONObject) {
            if (!isVersionInter((JSONObject) dataValue)) {
                SpaceXMonitor.d(TAG, "spacex version filter data remove -> " + toString());
                return false;
            }
        }

        if (dataValue instanceof JSONArray) {
            JSONArray dataValueJsonArray = (JSONArray) dataValue;
            Iterator<Object> it = dataValueJsonArray.iterator();
            JSONObject itemObj;
            while (it.hasNext()) {
                // Each element is cast to JSONObject, so an element of another type throws
                // ClassCastException. Removal goes through the iterator, which changes dataValue
                // in place.
                itemObj = (JSONObject) it.next();
                if (!isVersionInter(itemObj)) {
                    SpaceXMonitor.d(TAG, "spacex version filter array data remove -> " + itemObj.toJSONString());
                    it.remove();
                }
            }
            // An array left empty, whether by filtering or because it was empty to begin with,
            // marks the whole entry as out of range.
            if (dataValueJsonArray.size() == 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * 版本是否在线范围
     */
    private boolean isVersionInter(JSONObject jsonObject) {
        String minVersion = jsonObject.getString("_a_min_v_");
        String maxVersion = jsonObject.getString("_a_max_v_");
        if (SpacexUtils.isVersionInter(minVersion, maxVersion)) {
            SpaceXMonitor.d(TAG, "current is inter version range -> true");
            return true;
        } else {
            SpaceXMonitor.d(TAG, "current is inter version range  -> false");
            return false;
        }
    }

    public String getBizDataKey() {
        // With bizGroup "home", an empty dataKey gives "home:_default_" and dataKey "banner" gives
        // "home:banner". A null bizGroup becomes the text "null".
        return TextUtils.isEmpty(dataKey) ? bizGroup + ":_default_" : bizGroup + ":" + dataKey;
    }

}
