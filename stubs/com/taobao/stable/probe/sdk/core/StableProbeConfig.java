// Stand-in for the stability probe SDK's switches (not served): link logging is off unless set.
package com.taobao.stable.probe.sdk.core;

public class StableProbeConfig {
    public static boolean isOpenLinkLog;
}
