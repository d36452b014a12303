/*
 * Sets up the ACCS push channel and the messaging layer (the "accs" job). It initialises ACCS for
 * multiple processes and this process, registers four service IDs to receiver class names, and
 * binds the logged-in user id to ACCS. A login listener then keeps that binding in step with later
 * logins and weed-outs. Finally it starts MsgInit and registers the chat bundle's message
 * listener, or defers that registration until the bundle is installed.
 */
package com.alibaba.wireless.microsupply.common.init.support;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.wireless.BundleInstalledListener;
import com.alibaba.wireless.microsupply.MainApplication;
import com.alibaba.wireless.microsupply.common.init.BaseInitJob;
import com.alibaba.wireless.msg.IMessageListener;
import com.alibaba.wireless.msg.init.AccsInit;
import com.alibaba.wireless.msg.init.MsgInit;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.accs.ACCSManager;

public class AccsInitTask extends BaseInitJob {

    private static final String MI_ID = "YOUR_MI_APP_ID";
    private static final String MI_KEY = "YOUR_MI_APP_KEY";

    public AccsInitTask() {
        super("accs");
    }

    @Override
    public void onExecute(String scene) {
        initAccs();
    }

    private void initAccs(){
        // Both init calls use the same environment key from AliConfig, and the multi-process
        // variant is called first.
        AccsInit.initInMultiProcess(AliConfig.getENV_KEY());
        AccsInit.init(AliConfig.getENV_KEY(), MI_ID, MI_KEY);
        // Each registration maps an ACCS service ID to the fully-qualified class that receives its
        // messages; the class names are plain strings, so a renamed class is not caught at compile
        // time.
        AccsInit.registerService(AppUtil.getApplication(), "powermsg",
                "com.taobao.tao.messagekit.base.AccsReceiverService");
        AccsInit.registerService(AppUtil.getApplication(), "motu-remote",
                "com.alibaba.wireless.v5.service.AccsTlogService");
        AccsInit.registerService(AppUtil.getApplication(),"1688appStableDiagnose", "com.alibaba.wireless.divine.push.DiagnoseMessageService");
        AccsInit.registerService(AppUtil.getApplication(), "orange", "com.taobao.orange.accssupport.OrangeAccsService");

        // Handles a session that already exists at startup; the listener below only reacts to
        // later login events.
        if (AliMemberHelper.getService().isLogin()) {
            ACCSManager.bindUser(AppUtil.getApplication(), LoginStorage.getInstance().getUserId());
        }
        AliMemberHelper.getService().addLoginListener(new DefaultLoginListener() {

            @Override
            public void success() {
                ACCSManager.bindUser(AppUtil.getApplication(), LoginStorage.getInstance().getUserId());
            }

            @Override
            public void weedout() {
                ACCSManager.unbindUser(AppUtil.getApplication());
            }

            @Override
            public boolean isOnlyCallback() {
                return false;
            }
        });
        // MsgInit is initialised before any listener is registered with it.
        MsgInit.init(null);
        registMessageListener();
    }

    public void registMessageListener(){
        // Registration depends on the IWW service being available from the bundle context; the
        // listener is only used if it implements IMessageListener.
        IWW iww = (IWW) ApplicationBundleContext.getInstance().getService(IWW.class);
        if (iww != null) {
            Object obj = iww.getListener();
            if (obj != null && obj instanceof IMessageListener) {
                MsgInit.register((IMessageListener) obj);
            }
        } else {
            // Bundle not installed yet: retry once it gets installed
            Application application = AppUtil.getApplication();
            // The deferred path needs MainApplication to hold bundle-installed listeners; with any
            // other Application type nothing is registered and the message listener is never
            // added.
            if (null != application && application instanceof MainApplication) {
                MainApplication mainApplication = (MainApplication) application;
                mainApplication.registBundleInstalledListener(getWWBundleLocation(), new BundleInstalledListener() {
                    @Override
                    public void onInstalled(String location) {
                        // The location is compared with getWWBundleLocation at callback time; when
                        // it matches, the whole method runs again and now takes the IWW branch if
                        // the service has appeared.
                        if (!TextUtils.isEmpty(location) && location.equals(getWWBundleLocation())) {
                            registMessageListener();
                        }
                    }
                });
            }
        }
    }


    /**
     * Prefers the location reported by the IWW service and falls back to the fixed
     * "com.alibaba.wireless.wangwang" name when the service is not available.
     */
    public String getWWBundleLocation() {
        IWW iww = (IWW) ApplicationBundleContext.getInstance().getService(IWW.class);
        if (iww != null) {
            return iww.getLocation();
        }
        return "com.alibaba.wireless.wangwang";
    }

}
