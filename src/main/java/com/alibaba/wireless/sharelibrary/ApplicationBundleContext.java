/*
 * Process-wide registry that looks up services by a Class key and hands storage to a replaceable
 * IServiceHelper. A caller that asks for a service before it exists can leave initialization
 * parameters behind. When addService later registers that class, it passes those parameters to
 * preInit at once and posts init through Handler_. The methods that read or change services lock
 * this instance, so the pending-parameter map and the helper are used under one monitor.
 */
package com.alibaba.wireless.sharelibrary;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;

public class ApplicationBundleContext {
    /**
     * Created lazily by getInstance under the class lock, so concurrent first calls get the same
     * instance.
     */
    private static ApplicationBundleContext mInstance;
    /**
     * Parameters waiting for a class that was requested before it was registered. There is at most
     * one entry per class, and a later request overwrites the earlier one.
     */
    private HashMap<Class, JSONObject> mInitParams = new HashMap<Class, JSONObject>();
    /**
     * Defaults to the proxy-based helper; setServiceHelper swaps it, and services stored in the
     * old helper are not carried over.
     */
    private IServiceHelper mServiceHelper = new BundleServiceHelper();

    public void setServiceHelper(IServiceHelper serviceHelper){
        mServiceHelper = serviceHelper;
    }

    public synchronized static ApplicationBundleContext getInstance(){

        if(mInstance == null){
            mInstance = new ApplicationBundleContext();
        }

        return mInstance;
    }

    private ApplicationBundleContext(){


    }

    /**
     * 获取需要的服务
     */
    public synchronized <T> T getService(Class clazz)
    {
        return mServiceHelper.getService(clazz);
    }

    /**
     * 某个服务尚未初始化，依赖于APP的配置，需要getService同时传入初始化参数
     *
     */
    public <T> T getService(Class clazz,JSONObject initParams)
    {
        synchronized (this) {

            Log.i("WWImpl", "getService which " + clazz);

            Log.i("WWImpl", "getService " + Log.getStackTraceString(new Exception()));

            // When nothing is found, the parameters are stored so addService can apply them later.
            // For example, a call with {x:1} for an absent class, followed by addService for that
            // class, leads to preInit({x:1}).
            T myservice = mServiceHelper.getService(clazz);

            Log.i("WWImpl", "getService result " + myservice);

            if (myservice == null) {
                Log.i("WWImpl", "mInitParams put");
                // A null initParams is stored as null, and addService treats that the same as no
                // pending parameters.
                mInitParams.put(clazz, initParams);
            }

            return myservice;

        }
    }

    public synchronized void removeService(Class clazz){
        mServiceHelper.removeService(clazz);
    }

    public synchronized boolean checkService(Class clazz)
    {
        return mServiceHelper.checkService(clazz);
    }

    /**
     * 将定义的bundle加入到上下文，当bundlelocation改变后，需要重新的将原有的service移除，并且加入新的
     *
     */
    public void addService(Class clazz,IBundleBase service)
    {
        synchronized (this) {

            Log.i("WWImpl", "addService which" + clazz);

            // Both helpers here store with put, so registering replaces any earlier entry under
            // the same key.
            mServiceHelper.putService(clazz, service);


            if (checkService(clazz)) {
                Log.i("WWImpl", "addService sucess" + clazz);
            }

            if (mInitParams.get(clazz) != null) {
                Log.i("WWImpl", "addService preInit");

                // Fetched back from the helper so preInit and init go through the object callers
                // receive, which is the proxy under the default helper.
                final IBundleBase myservice = getService(clazz);

                // preInit runs synchronously while the lock is held, so it has returned before the
                // posted init can run.
                myservice.preInit(mInitParams.get(clazz));

                Log.i("WWImpl", "addService init");

                Handler_.getInstance().post(new Runnable() {

                    @Override
                    public void run() {
                        myservice.init();
                    }

                });
                // Removed so a later re-registration of the same class does not run preInit again
                // with stale parameters.
                mInitParams.remove(clazz);
            }
        }
    }


}
