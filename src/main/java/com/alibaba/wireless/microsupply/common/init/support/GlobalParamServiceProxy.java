/*
 * Answers only the service name "global_param_file_provider_service" with a fixed file-provider
 * authority string; any other name yields null.
 */
package com.alibaba.wireless.microsupply.common.init.support;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.common.ServiceProxyBase;

public class GlobalParamServiceProxy extends ServiceProxyBase {
    public GlobalParamServiceProxy(Context context) {
        // The application context is set after the super call rather than passed to it.
        super(null);
        this.setApplicationContext(context);
    }

    @Override
    protected Object createServiceDelegate(String serviceName) {
        if (TextUtils.equals(serviceName, "global_param_file_provider_service")) {
            return "com.alibaba.wireless.microsupply.fileProvider";
        }
        return null;
    }

}
