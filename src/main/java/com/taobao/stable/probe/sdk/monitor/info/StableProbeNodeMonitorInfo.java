/*
 * Ties a monitor record to a tree node element and, optionally, to an explicit root node. The
 * monitor key puts the node type and the node's points in front of the base key, and the points
 * used depend on how deep the node sits. When no root node was set, the current root is fetched
 * once and then kept.
 */
package com.taobao.stable.probe.sdk.monitor.info;

import android.support.annotation.Keep;

import com.taobao.stable.probe.sdk.treelog.element.node.NodeElement;
import com.taobao.stable.probe.sdk.treelog.node.RootNode;

@Keep
public class StableProbeNodeMonitorInfo extends StableProbeMonitorInfo {

    private NodeElement nodeElement;
    private RootNode rootNode;

    public StableProbeNodeMonitorInfo(NodeElement nodeElement) {
        this.nodeElement = nodeElement;
    }

    public StableProbeNodeMonitorInfo rootNode(RootNode rootNode) {
        this.rootNode = rootNode;
        return this;
    }

    @Override
    public String getMonitorCase() {
        String monitorCase = super.getMonitorCase();

        if (nodeElement != null) {
            // The key gets one more point for each level. For example, a Leaf with points r, b and
            // l and codes 3001 and 0 gives "Leaf_r_b_l_3001_0", using the node type's string form.
            // Any other node type keeps the base key.
            switch (nodeElement.getNodeType()) {
                case Root:
                    monitorCase = String.format("%s_%s_%s", String.valueOf(nodeElement.getNodeType()), nodeElement.getRootPoint(), monitorCase);
                    break;
                case Branch:
                    monitorCase = String.format("%s_%s_%s_%s", String.valueOf(nodeElement.getNodeType()), nodeElement.getRootPoint(), nodeElement.getBranchPoint(), monitorCase);
                    break;
                case Leaf:
                    monitorCase = String.format("%s_%s_%s_%s_%s", String.valueOf(nodeElement.getNodeType()), nodeElement.getRootPoint(), nodeElement.getBranchPoint(), nodeElement.getLeafPoint(), monitorCase);
                    break;
            }
        }

        return monitorCase;
    }

    @Override
    public RootNode getRootNode() {
        // The fallback result is stored, so later calls keep returning it even if the current root
        // node changes.
        if (rootNode == null) {
            rootNode = super.getRootNode();
        }
        return rootNode;
    }
}
