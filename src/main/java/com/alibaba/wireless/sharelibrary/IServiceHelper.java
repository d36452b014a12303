/*
 * Class-keyed service storage that ApplicationBundleContext delegates to, implemented here with
 * proxies or with a plain map.
 */
package com.alibaba.wireless.sharelibrary;

public interface IServiceHelper {
    public <T> T getService(Class clazz);
    public void removeService(Class clazz);
    public boolean checkService(Class clazz);
    void putService(Class clazz, IBundleBase service);
}
