package com.alibaba.wireless.flowgateway.outflow;

import java.util.HashMap;

/**
 * The out-flow apps by scheme.
 */
public interface IOutFlowConfigFetcher {

    HashMap<String, OutFlowModel> getOutFlowConfig();
}
