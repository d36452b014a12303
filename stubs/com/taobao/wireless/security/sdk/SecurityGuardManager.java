// Stand-in for the SecurityGuard SDK (not served): app keys from the app's "appkey" string resource, a private preferences store for the dynamic data store, and a plain device/time body for security body data.
package com.taobao.wireless.security.sdk;

import android.content.Context;

import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;
import com.taobao.wireless.security.sdk.initialize.IInitializeComponent;
import com.taobao.wireless.security.sdk.securitybody.ISecurityBodyComponent;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

public class SecurityGuardManager {

    private static volatile SecurityGuardManager sInstance;

    private final Context mContext;
    private final IStaticDataStoreComponent mStatic;
    private final IDynamicDataStoreComponent mDynamic;
    private final ISecurityBodyComponent mBody;

    private SecurityGuardManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mStatic = new IStaticDataStoreComponent(mContext);
        mDynamic = new IDynamicDataStoreComponent(mContext);
        mBody = new ISecurityBodyComponent(mContext);
    }

    /** Null without a context, as the SDK gives when it cannot start. */
    public static SecurityGuardManager getInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (sInstance == null) {
            synchronized (SecurityGuardManager.class) {
                if (sInstance == null) {
                    sInstance = new SecurityGuardManager(context);
                }
            }
        }
        return sInstance;
    }

    public static IInitializeComponent getInitializer() {
        return new IInitializeComponent();
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return mStatic;
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        return mDynamic;
    }

    public ISecurityBodyComponent getSecurityBodyComp() {
        return mBody;
    }
}
