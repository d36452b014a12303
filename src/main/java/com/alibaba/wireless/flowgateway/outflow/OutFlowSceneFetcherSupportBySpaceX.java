package com.alibaba.wireless.flowgateway.outflow;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the out-flow clipboard scenes from SpaceX group "flow_gateway", key "flowgate_scene": a
 * list of {url}.
 */
public class OutFlowSceneFetcherSupportBySpaceX implements IOutFlowSceneFetcher {

    @Override
    public List<SceneModel> getOutFlowConfig() {
        JSON data = SpacexServiceSupport.instance().getData("flow_gateway", "flowgate_scene", null);
        List<SceneModel> scenes = null;
        if (data != null) {
            scenes = JSON.parseArray(data.toJSONString(), SceneModel.class);
        }
        return scenes != null ? scenes : new ArrayList<SceneModel>();
    }
}
