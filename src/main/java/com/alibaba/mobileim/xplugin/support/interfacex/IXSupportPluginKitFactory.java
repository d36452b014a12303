package com.alibaba.mobileim.xplugin.support.interfacex;

/**
 * Entry of the support plugin (conversation list, contacts and search screens).
 */
public interface IXSupportPluginKitFactory {

    IXSupportKit createSupportKit();
}
