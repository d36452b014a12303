/*
 * Registers a GlobalParamServiceProxy under "proxy_global_param" with ServiceProxyFactory. It then
 * fetches UpdateService from ServiceManager and initialises it with the application, TTID, the
 * fixed name "microsupply" and the environment key.
 */
package com.alibaba.wireless.microsupply.common.init.support;

import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.common.init.BaseInitJob;
import com.alibaba.wireless.update.updateversion.UpdateService;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;

public class UpdateTask extends BaseInitJob {

    public UpdateTask() {
        super("update");
    }

    @Override
    public void onExecute(String process) {

        // Registered before initUpdate, so the proxy is already in ServiceProxyFactory when the
        // update service is initialised.
        ServiceProxyFactory.registerProxy("proxy_global_param", new GlobalParamServiceProxy(AppUtil.getApplication()));
        UpdateService updateService = ServiceManager.get(UpdateService.class);
        updateService.initUpdate(AppUtil.getApplication(), AppUtil.getTTID(), "microsupply", AliConfig.getENV_KEY());
    }
}
