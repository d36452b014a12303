package com.alibaba.mobileim.xplugin.ampsdk.interfacex;

/**
 * Bridge to the message SDK plugin.
 */
public interface IXAmpSdkBridge {
}
