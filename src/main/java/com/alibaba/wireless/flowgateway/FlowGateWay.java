/*
 * Static configuration entry point for the flow gateway. It keeps the Application and the trace
 * logger in public static fields that FlowOpenActivity and FlowRouter read directly. It forwards
 * the URL parser and clipboard checker to the FlowRouter singleton, and installs tips and out-flow
 * fetchers on their managers, substituting defaults when given null. Two package-level flags steer
 * how FlowOpenActivity launches, and setIdelPrefetcher schedules an APK prefetch for a later idle
 * moment.
 */
package com.alibaba.wireless.flowgateway;

import android.app.Application;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.Log;

import com.alibaba.wireless.flowgateway.clip.IClipBoardChecker;
import com.alibaba.wireless.flowgateway.download.FlowDownloadHelper;
import com.alibaba.wireless.flowgateway.log.AliTraceLogger;
import com.alibaba.wireless.flowgateway.log.ITraceLogger;
import com.alibaba.wireless.flowgateway.outflow.IOutFlowConfigFetcher;
import com.alibaba.wireless.flowgateway.outflow.OutFlowConfigFetcherSupportBySpaceX;
import com.alibaba.wireless.flowgateway.outflow.OutFlowManager;
import com.alibaba.wireless.flowgateway.outflow.OutFlowSceneFetcherSupportBySpaceX;
import com.alibaba.wireless.flowgateway.parser.IFlowUrlParser;
import com.alibaba.wireless.flowgateway.tips.ITipsFetcher;
import com.alibaba.wireless.flowgateway.tips.TipsFetcherSupportBySpaceX;
import com.alibaba.wireless.flowgateway.tips.TipsManager;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.NetWorkUtils;

public class FlowGateWay {

    private static boolean isInit;
    public static Application application;
    /**
     * Read without null checks by FlowRouter and FlowOpenActivity, so initTraceLogger or the
     * fallback in FlowOpenActivity.onNewIntent has to fill it before a launch is parsed.
     */
    public static ITraceLogger logger;

    //从桌面点击图标进入时判断是否初始化导航
    static boolean isNavInLauncher;
    //点击跳转页面后是否保留Home页
    static boolean isBackToHome = true;
    //是否通过Mtop发送数据
    private static boolean sendByMtop = true;


    /**
     * Only the first call stores the Application; later calls are ignored even with a different
     * instance.
     */
    public static void init(Application app) {
        if (isInit) {
            return;
        }
        application = app;
        isInit = true;
    }

    public static void initTraceLogger(ITraceLogger traceLogger) {
        if (traceLogger == null) {
            traceLogger = new AliTraceLogger();
        }
        FlowGateWay.logger = traceLogger;
    }

    /**
     * 接口IFlowUrlParser
     * 对链路地址进行处理
     */
    public static void setFlowUrlParser(IFlowUrlParser parser) {
        FlowRouter.getInstance().setFlowUrlParser(parser);
    }

    /**
     * 接口IClipBoardChecker
     * 对剪切板进行处理
     */
    public static void setClipBoardChecker(IClipBoardChecker checker) {
        FlowRouter.getInstance().setClipChecker(checker);
    }

    /**
     * 控制是否再桌面图标进入时初始化任务
     */
    public static void setIsNavInLauncher(boolean navInLauncher) {
        isNavInLauncher = navInLauncher;
    }

    /**
     * 跳转页面后是否回到Home页
     */
    public static void setIsBackToHome(boolean backToHome) {
        isBackToHome = backToHome;
    }

    public static void setSendByMtop(boolean flag) {
        sendByMtop = flag;
    }

    public static boolean isSendByMtop() {
        return sendByMtop;
    }

    /**
     * 接口
     * 提供提示配置，为空时使用默认实现
     */
    public static void setTipsConfigFetcher(ITipsFetcher fetcher) {
        if (fetcher == null) {
            fetcher = new TipsFetcherSupportBySpaceX();
        }
        TipsManager.getInstance().setTipsFetcher(fetcher);
    }

    /**
     * 接口
     * 提供外流配置，为空时使用默认实现
     */
    public static void setOutFlowConfigFetcher(IOutFlowConfigFetcher outFlowConfigFetcher) {
        if (outFlowConfigFetcher == null) {
            outFlowConfigFetcher = new OutFlowConfigFetcherSupportBySpaceX();
        }
        OutFlowManager.getInstance().setFlowConfigFetcher(outFlowConfigFetcher);
        // The scene fetcher is always replaced with the default, whatever config fetcher was
        // passed.
        OutFlowManager.getInstance().setFlowSceneFetcher(new OutFlowSceneFetcherSupportBySpaceX());
    }

    public static void setIdelPrefetcher() {
        Log.d("FlowGateWayIdel", "currentIdel" + "    currentThread : " + Thread.currentThread());
        //延迟预下载
        Handler_.getInstance().post(new Runnable() {
            // Both times are captured when the Runnable is built during setIdelPrefetcher, not
            // when it runs; startTime is ten seconds after that.
            private long initTime = System.currentTimeMillis();
            private long startTime = initTime + 10000L;

            @Override
            public void run() {
                // Registers on the queue of the thread that runs this posted Runnable, so the
                // check fires each time that thread's queue runs dry.
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        boolean isStartTime = (System.currentTimeMillis() > startTime);
                        boolean isWifi = NetWorkUtils.getNetType(AppUtil.getApplication()).equals("wifi");
                        //while in loop
                        if (isWifi && isStartTime) {
                            if (OutFlowManager.getInstance().isPrefetch()) {
                                FlowDownloadHelper.getInstance().prefetchApk();
                                Log.d("FlowGateWayIdel", "prefetchApk" + "    currentThread : " + Thread.currentThread());
                            }
                            //break loop
                            return false;
                        }
                        //keep in loop
                        return true;
                    }
                });
            }
        });
    }
}
