/*
 * Lifecycle hooks a bundle implements; either may throw any exception.
 */
package com.alibaba.wireless.sharelibrary;

/**
 * 使用了atlas的bundle，必须使用删接口的start方法来注册bundlehelper
 *
 */

public interface AliBundleActivator {

    public void start() throws Exception;

    public void stop() throws Exception;

}
