package com.alibaba.wireless.flowgateway.outflow;

/**
 * A link prefix of the clipboard scenes that flow out.
 */
public class SceneModel {
    public String url;
}
