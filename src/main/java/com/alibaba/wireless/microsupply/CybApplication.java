/*
 * Application subclass whose initParams hook passes itself to AppConfigIniter.init for parameter
 * setup.
 */
package com.alibaba.wireless.microsupply;

public class CybApplication extends MainApplication {
    @Override
    public void initParams() {
        AppConfigIniter.init(this);
    }
}
