package com.alibaba.wireless.nav.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

/**
 * A router step configured from SpaceX: setConfig gives it a starting configuration (JSON
 * text), init then reads the (bizGroup, dataKey) entry of SpaceX, when it has one, and follows
 * its changes. Each configuration reaches parseConfig.
 */
public abstract class SpaceXClient {

    private static final String TAG = "SpaceXClient";

    private String mBizGroupKey;
    private String mDataKey;

    public void init(String bizGroupKey, String dataKey) {
        mBizGroupKey = bizGroupKey;
        mDataKey = dataKey;
        try {
            JSON data = SpacexServiceSupport.instance().getData(bizGroupKey, dataKey);
            if (data != null) {
                parseConfig(data);
            }
            SpacexServiceSupport.instance().registBizGroupListener(bizGroupKey, dataKey, new SpacexBizGroupListener() {
                @Override
                public void onDataChange(JSON value) {
                    if (value != null) {
                        parseConfig(value);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "init " + bizGroupKey + "/" + dataKey + " failed", e);
        }
    }

    /** A JSON text (object or array); empty or unparsable text is ignored. */
    public void setConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            Object parsed = JSON.parse(config);
            if (parsed instanceof JSON) {
                parseConfig((JSON) parsed);
            }
        } catch (Exception e) {
            Log.e(TAG, "bad config of " + getClass().getSimpleName(), e);
        }
    }

    protected void parseConfig(JSON config) {
    }

    protected String getBizGroupKey() {
        return mBizGroupKey;
    }

    protected String getDataKey() {
        return mDataKey;
    }

    /** a.b.c.d versions compared part by part as numbers; a missing part counts as 0. */
    static int compareVersion(String v1, String v2) {
        String[] a = v1 == null ? new String[0] : v1.split("\\.");
        String[] b = v2 == null ? new String[0] : v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? toInt(a[i]) : 0;
            int y = i < b.length ? toInt(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /** True when the app version lies within the rule's _a_min_v_ and _a_max_v_ (each optional). */
    static boolean versionAllowed(String appVersion, String min, String max) {
        if (!TextUtils.isEmpty(min) && compareVersion(appVersion, min) < 0) {
            return false;
        }
        return TextUtils.isEmpty(max) || compareVersion(appVersion, max) <= 0;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
