package com.alibaba.wireless.microsupply.windvane;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AliOnLineSettings;

/**
 * Rules from the remote settings ("windvane_title_close": a list of {"url": prefix}) that give a
 * web page a close button closing the whole run of pages opened under the same rule. A page whose
 * url starts with a rule's prefix gets that rule; otherwise null.
 */
public class WindvaneTitleCloseConfig {
    private static final String KEY = "windvane_title_close";

    public static JSONObject isShowClose(String url) {
        if (url == null) {
            return null;
        }
        Object data = SpacexServiceSupport.instance().getData(AliOnLineSettings.ONLINE_SETTINGS, KEY);
        if (!(data instanceof JSONArray)) {
            return null;
        }
        for (Object item : (JSONArray) data) {
            if (item instanceof JSONObject) {
                String prefix = ((JSONObject) item).getString("url");
                if (prefix != null && prefix.length() > 0 && url.startsWith(prefix)) {
                    return (JSONObject) item;
                }
            }
        }
        return null;
    }
}
