// Stand-in for the service-proxy part of the update SDK (not served): a proxy answers service names with the objects its subclass creates.
package com.alibaba.android.common;

import android.content.Context;

public abstract class ServiceProxyBase {

    public ServiceProxyBase(ServiceProxyBase parent) {
    }

    public void setApplicationContext(Context context) {
    }

    protected abstract Object createServiceDelegate(String serviceName);
}
