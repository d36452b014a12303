/*
 * Returns the SpaceX tips entry only when it is a JSON object.
 */
package com.alibaba.wireless.flowgateway.tips;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

/**
 * Reads the tips config from SpaceX group "flow_gateway", key "flowgate_tips".
 */
public class TipsFetcherSupportBySpaceX implements ITipsFetcher {

    @Override
    public JSONObject getTipsConfig() {
        JSON data = SpacexServiceSupport.instance().getData("flow_gateway", "flowgate_tips", null);
        // A missing entry, or one stored as something else such as an array, yields null.
        return data instanceof JSONObject ? (JSONObject) data : null;
    }
}
