package com.alibaba.wireless.wangwang.net;

/**
 * The chat module's api proxy: sends through the app's net proxy.
 */
public class AliApiProxy extends com.alibaba.wireless.net.AliApiProxy {
}
