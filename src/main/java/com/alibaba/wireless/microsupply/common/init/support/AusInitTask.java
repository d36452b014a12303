/*
 * Configures the uploader library. It sets the application context, registers the app key under an
 * environment type, and installs a dependency whose environment object is set to that same type.
 */
package com.alibaba.wireless.microsupply.common.init.support;

import com.alibaba.wireless.microsupply.common.init.BaseInitJob;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.uploader.export.UploaderGlobal;
import com.uploader.portal.UploaderDependencyImpl;
import com.uploader.portal.UploaderEnvironmentImpl2;

public class AusInitTask extends BaseInitJob {

    public AusInitTask() {
        super("aus");
    }

    @Override
    public void onExecute(String name) {
        uploadInit();
    }

    private void uploadInit() {
        UploaderGlobal.setContext(AppUtil.getApplication());
        int type = 0;
        // The type equals ENV_KEY for 0, 1 and 2. Any other key leaves type at 0, so both the app
        // key and the environment fall back to type 0.
        switch (AliConfig.getENV_KEY()) {
            case 0:
                type = 0;
                break;
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
        }
        UploaderGlobal.putElement(type, AliConfig.getAppKey());
        UploaderEnvironmentImpl2 uploaderEnvironmentImpl = new UploaderEnvironmentImpl2(AppUtil.getApplication());
        uploaderEnvironmentImpl.setEnvironment(type);
        UploaderGlobal.putDependency(new UploaderDependencyImpl(AppUtil.getApplication(), uploaderEnvironmentImpl));
    }
}
