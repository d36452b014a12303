/*
 * One cached service: the proxy handed out, its handler, and a reference slot.
 */
package com.alibaba.wireless.sharelibrary;

public class ServiceData {
    public IBundleBase mRealService;
    public DynamicProxy mDynamicProxy;
    public Object mServiceReference;
}
