/*
 * Builds a scheme-to-app map from the SpaceX JSON list. The JSON is round-tripped through text to
 * bind each entry to OutFlowModel.
 */
package com.alibaba.wireless.flowgateway.outflow;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

import java.util.HashMap;
import java.util.List;

/**
 * Reads the out-flow apps from SpaceX group "flow_gateway", key "flowgate_outflow": a list of
 * {scheme, appName, appPackageName, landingUrl}.
 */
public class OutFlowConfigFetcherSupportBySpaceX implements IOutFlowConfigFetcher {

    @Override
    public HashMap<String, OutFlowModel> getOutFlowConfig() {
        // A fresh map is built on every call. When the config is absent, the result is empty
        // rather than null.
        HashMap<String, OutFlowModel> config = new HashMap<String, OutFlowModel>();
        JSON data = SpacexServiceSupport.instance().getData("flow_gateway", "flowgate_outflow", null);
        if (data != null) {
            List<OutFlowModel> models = JSON.parseArray(data.toJSONString(), OutFlowModel.class);
            if (models != null) {
                for (OutFlowModel model : models) {
                    // Entries without a scheme are dropped. When two entries share a scheme, the
                    // later one in the list replaces the earlier.
                    if (model.scheme != null) {
                        config.put(model.scheme, model);
                    }
                }
            }
        }
        return config;
    }
}
