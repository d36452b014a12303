/*
 * Device and app facts that monitor processors read: network state and versions.
 */
package com.alibaba.mobileim.channel.flow;

/**
 *通过IMChannel抽取获取相应的属性值给log处理链中的processor使用
 *
 *
 */
public interface PhoneInfoStatus {

    boolean isNetworkAvailable();

    String getNetworkType();

    String getAppVersion();

    int getOSVersion();

}
