package com.alibaba.mobileim.xplugin.support.interfacex;

/**
 * Search of the support plugin.
 */
public interface IXSupportSearch {
}
