/*
 * Builds the monitor record for an error code on a combined element, an independent element or a
 * tree node. Each overload builds one built-in code itself (2001 for combined elements, 3001 for
 * the others) and hands every other code to a StableProbeErrorService taken from the container.
 * Whatever comes out of that step, including null, then goes through the service's
 * handleMonitorInfo, which may replace it. The element overloads can return null, while the node
 * overload falls back to a default record.
 */
package com.taobao.stable.probe.sdk.monitor.error;

import com.taobao.stable.probe.sdk.core.StableProbeContainer;
import com.taobao.stable.probe.sdk.monitor.info.StableProbeElementMonitorInfo;
import com.taobao.stable.probe.sdk.monitor.info.StableProbeNodeMonitorInfo;
import com.taobao.stable.probe.sdk.service.StableProbeErrorService;
import com.taobao.stable.probe.sdk.treelog.element.CombinedElement;
import com.taobao.stable.probe.sdk.treelog.element.IndependentElement;
import com.taobao.stable.probe.sdk.treelog.element.node.NodeElement;
import com.taobao.stable.probe.sdk.treelog.node.RootNode;

public class StableProbeMonitorErrorFactory {

    /**
     * This is resolved once, when the class initialises, so a service registered in the container
     * after that point is never picked up here.
     */
    private static StableProbeErrorService mService = StableProbeContainer.getInstance().get(StableProbeErrorService.class);

    public static StableProbeElementMonitorInfo createMonitorInfo(int errorCode, CombinedElement element) {
        StableProbeElementMonitorInfo monitorInfo = null;

        // For any code other than 2001, the result stays null when no service is registered.
        switch (errorCode) {
            case 2001:
                monitorInfo = new StableProbeElementMonitorInfo(element);
                monitorInfo.errorCode(errorCode);
                break;
            default:
                if (mService != null) {
                    monitorInfo = mService.createElementMonitorInfo(errorCode, element);
                }
                break;
        }

        // 第一层 完成后的加工，扩展点
        if (mService != null) {
            // The hook can receive null from the default branch and may also return null, which
            // this method passes on to its caller.
            monitorInfo = mService.handleMonitorInfo(monitorInfo);
        }

        return monitorInfo;
    }

    public static StableProbeElementMonitorInfo createMonitorInfo(int errorCode, IndependentElement element) {

        StableProbeElementMonitorInfo monitorInfo = null;

        switch (errorCode) {
            case 3001:
                monitorInfo = new StableProbeElementMonitorInfo(element);
                monitorInfo.errorCode(errorCode);
                break;
            default:
                if (mService != null) {
                    monitorInfo = mService.createElementMonitorInfo(errorCode, element);
                }
                break;
        }

        // 第一层 完成后的加工，扩展点
        if (mService != null) {
            monitorInfo = mService.handleMonitorInfo(monitorInfo);
        }

        return monitorInfo;
    }

    public static StableProbeNodeMonitorInfo createMonitorInfo(int errorCode) {
        // The built-in 3001 case or the fallback then creates a record with no node element and no
        // root node.
        return createMonitorInfo(errorCode, null, null);
    }

    public static StableProbeNodeMonitorInfo createMonitorInfo(int errorCode, NodeElement element, RootNode rootNode) {

        StableProbeNodeMonitorInfo monitorInfo = null;

        switch (errorCode) {
            case 3001:
                monitorInfo = new StableProbeNodeMonitorInfo(element);
                monitorInfo.rootNode(rootNode).errorCode(errorCode);
                break;
            default:
                if (mService != null) {
                    monitorInfo = mService.createNodeMonitorInfo(errorCode, element, rootNode);
                }
                break;
        }

        // 第一层 完成后的加工， 扩展点
        if (mService != null) {
            monitorInfo = mService.handleMonitorInfo(monitorInfo);
        }


        // This ensures the node overload never returns null. For example, code 5000 with no
        // service registered still yields a record carrying 5000 and its description.
        if (monitorInfo == null) {
            monitorInfo = new StableProbeNodeMonitorInfo(element);
            monitorInfo.rootNode(rootNode).errorCode(errorCode);
        }

        return monitorInfo;
    }
}
