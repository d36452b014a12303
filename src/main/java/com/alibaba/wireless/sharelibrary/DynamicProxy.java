/*
 * Invocation handler that forwards each proxied call to a replaceable target. BundleServiceHelper
 * uses it to detach a service from proxies already in use.
 */
package com.alibaba.wireless.sharelibrary;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DynamicProxy implements InvocationHandler {

    private Object sub;

    public DynamicProxy(Object _sub) {
        this.sub = _sub;
    }

    public void clearTarget(){
        sub = null;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable {
        // Once cleared, every call returns null instead of reaching the service.
        if (sub == null) {
            return null;
        }
        Object object = null;
        try {
            object = method.invoke(sub, args);
        } catch(InvocationTargetException e) {
            // Rethrows the service's own exception rather than the reflection wrapper, so callers
            // catch what the method itself threw.
            throw e.getCause();
        }
        return object;

    }
}
