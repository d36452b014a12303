package com.alibaba.wireless.flowgateway.outflow;

import java.util.List;

/**
 * The clipboard scenes that flow out.
 */
public interface IOutFlowSceneFetcher {

    List<SceneModel> getOutFlowConfig();
}
