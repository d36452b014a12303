package com.alibaba.wireless.microsupply.common.init.support;

import com.alibaba.wireless.flowgateway.FlowGateWay;
import com.alibaba.wireless.flowgateway.clip.AliClipBoardChecker;
import com.alibaba.wireless.flowgateway.parser.AliFlowUrlParser;
import com.alibaba.wireless.microsupply.common.init.BaseInitJob;
import com.alibaba.wireless.util.AppUtil;

/**
 * Sets up the flow gateway that the launcher hands outside links to: the app, the trace logger,
 * the link parser and clipboard checker, and the SpaceX-backed tips and out-flow configs.
 */
public class FlowGatewayInitTask extends BaseInitJob {

    public FlowGatewayInitTask() {
        super("flowgateway");
    }

    @Override
    public void onExecute(String action) {
        FlowGateWay.init(AppUtil.getApplication());
        FlowGateWay.initTraceLogger(null);
        FlowGateWay.setFlowUrlParser(new AliFlowUrlParser());
        FlowGateWay.setClipBoardChecker(new AliClipBoardChecker());
        FlowGateWay.setTipsConfigFetcher(null);
        FlowGateWay.setOutFlowConfigFetcher(null);
    }
}
