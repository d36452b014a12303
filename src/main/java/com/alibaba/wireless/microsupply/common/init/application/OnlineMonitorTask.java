/*
 * Starts online performance monitoring (TaobaoApm) as the startup job "onlinemonitor", passing the
 * splash and home activities as the boot path and the application's recorded start time. On
 * devices below API 21 the job does nothing; any failure is printed and swallowed in release
 * builds but rethrown in debug builds.
 */
package com.alibaba.wireless.microsupply.common.init.application;

import android.os.Build;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.microsupply.MainApplication;
import com.alibaba.wireless.microsupply.home.HomeActivity;
import com.alibaba.wireless.microsupply.business.splash.SplashActivity;
import com.alibaba.wireless.microsupply.common.init.BaseInitJob;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.apm.monitor.TaobaoApm;

public class OnlineMonitorTask extends BaseInitJob{

    public static final String NAME = "onlinemonitor";


    public OnlineMonitorTask(){
        super(NAME);
    }

    @Override
    public void onExecute(String scene)
    {
        try {
            // The cast assumes the running Application is MainApplication, because mStartTime is
            // read from it; any other type throws ClassCastException, which is handled by the
            // catch below.
            MainApplication app = (MainApplication) AppUtil.getApplication();
            String[] bootActivityArray = new String[] {
                    SplashActivity.class.getName(),
                    HomeActivity.class.getName()
            };
            // The boot path and in-Taobao flag are set before init, so the monitor has them when
            // it starts.
            if (Build.VERSION.SDK_INT >= 21) {
                TaobaoApm.sIsInTaobao = false;
                TaobaoApm.setBootPath(bootActivityArray, app.mStartTime);
                TaobaoApm.init(app, app.getBaseContext());
            }
        } catch (Throwable e) {
            // Catching Throwable keeps a monitoring failure from stopping startup; in debug builds
            // it is rethrown so it shows up during development.
            e.printStackTrace();
            if(Global.isDebug()) {
                throw e;
            }
        }
    }


}
