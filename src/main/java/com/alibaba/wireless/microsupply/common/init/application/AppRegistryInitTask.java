/*
 * Sets up a startup job named "app_registry" that hooks into service lookup: it registers a
 * callback with ServiceManager that asks the InitScheduler to run the "alisdk" job if it has not
 * run yet, so that job starts on demand rather than from this task.
 */
package com.alibaba.wireless.microsupply.common.init.application;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.microsupply.common.init.BaseInitJob;

public class AppRegistryInitTask extends BaseInitJob{

    public AppRegistryInitTask() {
        super("app_registry");
    }
    
    @Override
    public void onExecute(String scene) {
        serviceManagerRegiste();
    }
    
    private void serviceManagerRegiste(){
        // The Runnable only runs when ServiceManager calls its pre-get hooks, so registering it
        // here does not start "alisdk" by itself.
        ServiceManager.registePreGetService(new Runnable() {
            @Override
            public void run() {
            	InitScheduler.getInstance().initJobIfNeeded("alisdk");
            }
        });
    }

}
