package com.alibaba.wireless.flowgateway.outflow;

/**
 * An app that links of one scheme are sent out to, and the local page shown when it is not
 * installed.
 */
public class OutFlowModel {
    public String scheme;
    public String appName;
    public String appPackageName;
    public String landingUrl;
}
