package com.alibaba.wireless.flowgateway.nav;

/**
 * Called once the flow navigation has been started.
 */
public interface INavCallBack {

    void after();
}
