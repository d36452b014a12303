/*
 * Stores services behind JDK dynamic proxies so a removed service can be cut off from callers
 * still holding it. putService wraps the service in a DynamicProxy handler. addServiceToCache
 * keeps the proxy, the handler and a reference slot (left null by putService) together in a
 * ServiceData. getService hands out the proxy, and removeService clears the handler's target
 * before dropping the entry.
 */
package com.alibaba.wireless.sharelibrary;

import android.taobao.atlas.framework.BundleContextImpl;

import com.alibaba.wireless.core.util.Log;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.osgi.framework.BundleContext;

public class BundleServiceHelper implements IServiceHelper {

    private BundleContext mBundleContext = new BundleContextImpl();

    /**
     * Keyed by the Class the caller passes in, which need not be the service's own class.
     */
    private Map<Class,ServiceData> mServiceCache = new HashMap<Class,ServiceData>();

    @Override
    public <T> T getService(Class clazz) {
        Log.i("WWImpl","BundleServiceHelper getService " + " " + this.toString() + " " + mServiceCache );
        // Returns the proxy, not the object given to putService; an absent key gives null.
        return mServiceCache.get(clazz) == null? null : (T) mServiceCache.get(clazz).mRealService;
    }

    @Override
    public void removeService(Class clazz){
        if(mServiceCache.get(clazz) != null) {
            // Clearing the target first makes every proxy already handed out return null from each
            // later call; methods with primitive return types then throw NullPointerException.
            mServiceCache.get(clazz).mDynamicProxy.clearTarget();
            Log.i("WWImpl","BundleServiceHelper removeService " + " which " + clazz);
            Log.i("WWImpl","BundleServiceHelper removeService " + " " + this.toString() + " " + mServiceCache);
            mServiceCache.remove(clazz);
        }
    }

    private void addServiceToCache(Class clazz,DynamicProxy dp,IBundleBase realservice,Object sr){
        ServiceData data = new ServiceData();
        data.mRealService = realservice;
        data.mDynamicProxy = dp;
        data.mServiceReference = sr;
         mServiceCache.put(clazz,data);
        Log.i("WWImpl","BundleServiceHelper addServiceToCache " + " " + this.toString() + " " + mServiceCache );
    }

    @Override
    public boolean checkService(Class clazz){

        if(mServiceCache.get(clazz) != null) {
           return true;
        }else {
            return false;
        }

    }

    @Override
    //将定义的bundle加入到上下文，当bundlelocation改变后，需要重新的将原有的service移除，并且加入新的
    public void putService(Class clazz, IBundleBase service) {

        // An existing key is overwritten without clearing its old handler, so proxies from the
        // earlier put keep reaching the old service unless removeService is called first.
        DynamicProxy invocationHandler = new DynamicProxy(service);
        Class cl = service.getClass();
        // The proxy implements only the interfaces the service's class declares directly, loaded
        // through that class's loader. The cast throws ClassCastException unless one of those
        // interfaces is or extends IBundleBase.
        IBundleBase realservice = (IBundleBase) Proxy.newProxyInstance(cl.getClassLoader(), cl.getInterfaces(), invocationHandler);
        addServiceToCache(clazz,invocationHandler,realservice, null);
    }
}
