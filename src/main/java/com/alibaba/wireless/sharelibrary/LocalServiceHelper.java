/*
 * Keeps services in a plain map and returns them directly, without proxies. Removing a service
 * therefore leaves references that callers already hold working.
 */
package com.alibaba.wireless.sharelibrary;

import java.util.HashMap;

public class LocalServiceHelper implements IServiceHelper {

    private HashMap<Class,IBundleBase> mLocalService = new HashMap<Class, IBundleBase>();


    @Override
    public <T> T getService(Class clazz) {
        return  (T)mLocalService.get(clazz);
    }

    @Override
    public void removeService(Class clazz) {
        mLocalService.remove(clazz);
    }

    @Override
    public boolean checkService(Class clazz) {
        // containsKey counts a key stored with a null service as present, while getService for
        // that key returns null; the proxy-based helper reports such a key as absent.
        return mLocalService.containsKey(clazz);
    }

    @Override
    public void putService(Class clazz, IBundleBase service) {
        mLocalService.put(clazz,service);
    }
}
