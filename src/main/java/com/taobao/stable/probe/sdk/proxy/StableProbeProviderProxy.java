/*
 * Gives static entry points that pass root-node creation and element records on to a
 * StableProbeService taken from the container. The service is looked up again on each call until
 * one is found, and is then cached in a static field. A call made while no service is registered,
 * or with a null argument, does nothing and raises no error.
 */
package com.taobao.stable.probe.sdk.proxy;

import com.taobao.stable.probe.sdk.core.StableProbeContainer;
import com.taobao.stable.probe.sdk.service.StableProbeService;
import com.taobao.stable.probe.sdk.treelog.element.record.BaseElement;
import com.taobao.stable.probe.sdk.treelog.enums.NodeType;

import java.util.HashMap;
import java.util.Map;

public class StableProbeProviderProxy {

    public static final String TAG = "StableProbeProviderProxy";

    private static StableProbeService mStableProbeService;

    /**
     * Only root-node creation is exposed; other node types go through the private createNode.
     */
    public static void createRootNode(HashMap<String, Object> extra) {
        if (extra != null) {
            createNode(NodeType.Root, extra);
        }
    }

    private static void createNode(NodeType nodeType, Map<String, Object> extra) {

        // A null result is not cached, so a service registered later is found on a later call.
        if (mStableProbeService == null) {
            mStableProbeService = StableProbeContainer.getInstance().get(StableProbeService.class);
        }

        if (mStableProbeService != null) {
            if (extra != null) {
                mStableProbeService.createNode(nodeType, extra);
            }
        }
    }

    public static void recordElement(BaseElement elementRecord) {

        // This uses the same lazy lookup as createNode and shares its cached field, so whichever
        // method runs first fills the cache for both.
        if (mStableProbeService == null) {
            mStableProbeService = StableProbeContainer.getInstance().get(StableProbeService.class);
        }

        if (mStableProbeService != null) {
            if (elementRecord != null) {
                mStableProbeService.recordElement(elementRecord);
            }
        }
    }

}
