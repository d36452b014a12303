/*
 * Base launch activity that decides, from its intent, whether to hand the launch to FlowRouter or
 * start normally. checkAction marks each phase on the FlowMonitor singleton and builds a
 * FlowContext. For routed launches with launcher navigation enabled, it runs the needed init jobs
 * on a pool thread before posting back to optionally open Home and start the flow. Subclasses
 * supply onNormalStart and checkPermission.
 */
package com.alibaba.wireless.flowgateway;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.flowgateway.log.AliTraceLogger;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

public abstract class FlowOpenActivity extends AlibabaBaseLibActivity {

    private FlowMonitor mFlowMonitor;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mFlowMonitor = FlowMonitor.getInstance();
        // the app's flow-gateway job (its application flow runs it on a pool thread, maybe not yet)
        InitScheduler.getInstance().initJobIfNeeded("flowgateway");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mFlowMonitor == null) {
            mFlowMonitor = FlowMonitor.getInstance();
        }
        // A new intent reaches an already running activity, so the launch is no longer a cold
        // boot; the static application and logger are filled in here if still null because
        // checkAction and FlowRouter use them without checks.
        mFlowMonitor.setColdBoot(false);
        if (FlowGateWay.application == null) {
            FlowGateWay.application = AppUtil.getApplication();
        }
        if (FlowGateWay.logger == null) {
            FlowGateWay.logger = new AliTraceLogger();
        }
    }

    protected void checkAction(Intent intent) {
        if (intent == null) {
            return;
        }
        // Only an ACTION_VIEW intent counts as a deep link; mFlowMonitor comes from onCreate, so
        // this relies on onCreate having run.
        mFlowMonitor.setDeepLink(Intent.ACTION_VIEW.equals(intent.getAction()));
        if (mFlowMonitor.isDeepLink()) {
            FlowGateWay.logger.onCallingUpApplication();
        }
        mFlowMonitor.onAppLaunchEnd();

        mFlowMonitor.onAppParseStart();
        FlowContext flowContext = FlowRouter.getInstance().buildFlowContext(this);
        //非流量链接，正常启动
        if (!flowContext.isFlow()) {
            // onAppParseEnd is skipped on this path, so it is only recorded for routed launches.
            onNormalStart();
            FlowGateWay.logger.onAppNormalStart(flowContext);
            return;
        }

        mFlowMonitor.onAppParseEnd();
        //在启动页中初始化任务并导航
        if (FlowGateWay.isNavInLauncher) {
            // Init jobs run in this fixed order, each after its monitor marker; navigation is
            // posted through Handler_ only after every initJobIfNeeded call has returned.
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {

                    mFlowMonitor.onTaskNavStart();
                    InitScheduler.getInstance().initJobIfNeeded("nav");

                    mFlowMonitor.onTaskUTStart();
                    InitScheduler.getInstance().initJobIfNeeded("user_track");

                    mFlowMonitor.onTaskWeexStart();
                    InitScheduler.getInstance().initJobIfNeeded("weex");

                    mFlowMonitor.onTaskHudongStart();
                    InitScheduler.getInstance().initJobIfNeeded("alisdk");
                    InitScheduler.getInstance().initJobIfNeeded("wing");
                    InitScheduler.getInstance().initJobIfNeeded("touch");
                    InitScheduler.getInstance().initJobIfNeeded("popLayer");

                    mFlowMonitor.onTaskEnd();
                    mFlowMonitor.onAppNavStart();
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            //如果配置了需要返回首页则先打开Home页
                            if (FlowGateWay.isBackToHome) {
                                onNormalStart();
                            }
                            FlowRouter.getInstance().startFlow(FlowOpenActivity.this);
                        }
                    });
                }
            });
        } else {
            // Without launcher navigation the built context stays held by FlowRouter and startFlow
            // is not called from here.
            onNormalStart();
        }
    }

    protected abstract void checkPermission();

    protected abstract void onNormalStart();
}
