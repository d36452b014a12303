/*
 * Ties a monitor record to either an independent or a combined element; each constructor sets just
 * one of them. The element's rPoint and eID are placed in front of the base monitor key, and the
 * element's rPoint is also used to look up its root node.
 */
package com.taobao.stable.probe.sdk.monitor.info;

import android.support.annotation.Keep;

import com.taobao.stable.probe.sdk.log.StableProbeLog;
import com.taobao.stable.probe.sdk.treelog.element.CombinedElement;
import com.taobao.stable.probe.sdk.treelog.element.IndependentElement;
import com.taobao.stable.probe.sdk.treelog.node.RootNode;
import com.taobao.stable.probe.sdk.treelog.service.impl.TreeLogNodeService;

@Keep
public class StableProbeElementMonitorInfo extends StableProbeMonitorInfo {

    protected CombinedElement cElement;
    protected IndependentElement iElement;

    public StableProbeElementMonitorInfo(IndependentElement iElement) {
        this.iElement = iElement;
    }

    public StableProbeElementMonitorInfo(CombinedElement cElement) {
        this.cElement = cElement;
    }

    public IndependentElement getIndependentElement() {
        return iElement;
    }

    public CombinedElement getCombinedElement() {
        return cElement;
    }

    @Override
    public String getMonitorCase() {
        String monitorCase = super.getMonitorCase();

        // The independent element is checked first, but only one field is set by either
        // constructor.
        if (iElement != null) {
            // For example, rPoint "r", eID "e", errorCode 2001 and subErrorCode 0 give
            // "r_e_2001_0".
            monitorCase = String.format("%s_%s_%s", iElement.rPoint, iElement.eID, monitorCase);
        } else if (cElement != null) {
            monitorCase = String.format("%s_%s_%s", cElement.rPoint, cElement.eID, monitorCase);
        }

        return monitorCase;
    }

    @Override
    public RootNode getRootNode() {

        // The current root node is fetched first, and it stays the result only if the element
        // lookup below throws or no element is set.
        RootNode rootNode = super.getRootNode();

        try {
            if (iElement != null) {
                // If the lookup returns null without throwing, null is returned instead of the
                // current root node.
                rootNode = TreeLogNodeService.getInstance().getRootNode(iElement.rPoint);
            } else if (cElement != null) {
                rootNode = TreeLogNodeService.getInstance().getRootNode(cElement.rPoint);
            }
        } catch (Exception e) {
            StableProbeLog.link("StableProbeElementMonitorInfo getRootNode " + e.getMessage());
        }

        return rootNode;
    }
}
