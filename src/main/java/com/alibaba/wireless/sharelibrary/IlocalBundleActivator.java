/*
 * Declares one no-argument initialization hook that returns nothing.
 */
package com.alibaba.wireless.sharelibrary;

public interface IlocalBundleActivator {

    public void localBundleInit();
}
