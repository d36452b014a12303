/*
 * Sends one stable-probe monitoring event to up to four reporting channels: a runtime-exception
 * handler, a monitor-adapter error call, an error-level log line, and a DAI monitor call for
 * DAI-typed events. The constructor reads the switches and filters once from the probe config and
 * caches them in fields, so later config changes reach only new instances. onTriggerReport chains
 * the four channel observables on the computation scheduler, and its observer's onSubscribe acts
 * as a gate that can dispose the chain so no channel runs. The exception handler and monitor
 * adapter are fetched lazily from ConfigManager; the SLS and DAI channels share one cached
 * adapter.
 */
package com.taobao.stable.probe.service;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.model.exception.MsgErrorCode;
import com.taobao.message.kit.model.exception.MsgRTExceptionInfo;
import com.taobao.message.kit.provider.DaiMonitorParam;
import com.taobao.message.kit.provider.IRTExceptionHandler;
import com.taobao.message.kit.provider.MonitorErrorParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.stable.probe.core.TBMsgStableProbeConfig;
import com.taobao.stable.probe.init.TBMsgInitializer;
import com.taobao.stable.probe.proxy.monitor.StableProbeDAIMonitorInfo;
import com.taobao.stable.probe.sdk.log.StableProbeLog;
import com.taobao.stable.probe.sdk.monitor.info.StableProbeMonitorInfo;
import com.taobao.stable.probe.sdk.service.StableProbeReportService;
import com.taobao.stable.probe.sdk.treelog.node.RootNode;
import com.taobao.stable.probe.util.TBMsgStableProbeSharedPreferences;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TBMsgReportService extends StableProbeReportService {

    /**
     * Shared by the SLS and DAI channels; stays null until the first channel that needs it fetches
     * it from ConfigManager, and is fetched again while it is null.
     */
    private MonitorProvider mSlsReport;
    private boolean         mIsOpenSLS;
    private boolean         mIsOpenTLog;
    private boolean         mIsOpenException;
    /**
     * Monitor cases in this list are never reported; the gate disposes the chain for them.
     */
    private List<String>    mCaseFilter;
    private IRTExceptionHandler mExceptionReport;
    /**
     * Minimum gap, in milliseconds, between two reports of the same case; it is added to the
     * stored time of that case's last report.
     */
    private int mSameCaseIntervalTime;
    /**
     * True when this device's utdid appears in the configured list; it lets reporting proceed
     * whatever the stable-probe switch and app-key check say.
     */
    private boolean mIsUtdidFull;
    private boolean mIsOpenStableProbe;
    /**
     * True when this app's key appears in the configured app-key list; unless mIsUtdidFull is set,
     * reporting needs this and mIsOpenStableProbe.
     */
    private boolean mIsAppFilter;


    public TBMsgReportService() {
        initConfig();
    }

    private void initConfig() {
      mIsOpenException = TBMsgStableProbeConfig.isOpenException();
      mIsOpenSLS = TBMsgStableProbeConfig.isOpenSLS();
      mIsOpenTLog = TBMsgStableProbeConfig.isOpenTLog();
      mCaseFilter = TBMsgStableProbeConfig.getCaseFilter();
      mSameCaseIntervalTime = TBMsgStableProbeConfig.getSameCaseIntervalTime();
      mIsOpenStableProbe = TBMsgStableProbeConfig.isOpenStableProbe();
      mIsUtdidFull = TBMsgStableProbeConfig.getUtdidFull().contains(TBMsgInitializer.getUtdid());
      mIsAppFilter = TBMsgStableProbeConfig.getAppkeyFilter().contains(TBMsgInitializer.getAppKey());
    }

    @Override
    public void onTriggerReport(final StableProbeMonitorInfo info) {
        // concatArray subscribes each channel only after the previous one completes, so the order
        // is exception, SLS, TLog, DAI; an exception thrown inside a channel's subscribe is routed
        // to onError and the later channels are skipped.
        Observable.concatArray(
                reportExceptionObservable(info),
                reportSlsObservable(info),
                reportTlogObservable(info),
                reportDaiObservable(info))
                .subscribeOn(Schedulers.computation())
                .subscribe(new Observer<StableProbeMonitorInfo>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        try {
                            StableProbeLog.link("TBMsgReportService_onTriggerReport onSubscribe monitorCase: " + info.getMonitorCase());
                            StableProbeLog.link("TBMsgReportService_onTriggerReport onSubscribe StableProbeMonitorInfo: ", info);
                            // Example: utdid not in the full list, probe switch on, app key not
                            // listed gives false && ... = dispose; a listed utdid passes no matter
                            // what the other two values are.
                            if (!mIsUtdidFull && (!mIsOpenStableProbe || !mIsAppFilter)) {
                                disposable.dispose();
                                return;
                            }
                            String caseInfo = info.getMonitorCase();
                            // A missing preference, or a failed read, leaves 0, so the case counts
                            // as never reported and passes the interval check.
                            long capturableTimeMills = 0;
                            try {
                                capturableTimeMills = TBMsgStableProbeSharedPreferences.getLongSharedPreference(caseInfo, 0L);
                            } catch (Exception e) {
                                StableProbeLog.link("TBMsgReportService_onTriggerReport onSubscribe Error: " + e.getMessage());
                            }
                            // Example: with an interval of 60000 and a last report stored at time
                            // T, the case stays blocked until the clock passes T + 60000.
                            capturableTimeMills = mSameCaseIntervalTime + capturableTimeMills;

                            if (mCaseFilter.contains(caseInfo) || capturableTimeMills > System.currentTimeMillis()) {
                                disposable.dispose();
                            } else {
                                // The report time is stored before any channel runs, so it counts
                                // toward the interval even if a channel later fails.
                                TBMsgStableProbeSharedPreferences.addLongSharedPreference(caseInfo, System.currentTimeMillis());
                            }
                        } catch (Exception e) {
                            // Any failure inside the gate disposes the chain, so nothing is
                            // reported for this event.
                            StableProbeLog.link("TBMsgReportService_onTriggerReport onSubscribe Error: " + e.getMessage());
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onNext(StableProbeMonitorInfo nodes) {
                        StableProbeLog.link("TBMsgReportService_onTriggerReport onNext");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Reached when a channel throws; the channels after it in the chain have
                        // not run.
                        StableProbeLog.link("TBMsgReportService_onTriggerReport onError " + throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        StableProbeLog.link("TBMsgReportService_onTriggerReport onComplete");
                    }
                });
    }

    private Observable< StableProbeMonitorInfo > reportExceptionObservable(final StableProbeMonitorInfo info){
        return Observable.create(new ObservableOnSubscribe<StableProbeMonitorInfo>() {
            @Override
            public void subscribe(ObservableEmitter<StableProbeMonitorInfo> e) throws Exception {
                StableProbeLog.link("TBMsgReportService_reportExceptionObservable subscribe");
                MsgRTExceptionInfo exception = new MsgRTExceptionInfo();
                Map<String, String> ext = new HashMap<>();
                // The whole event is serialized to JSON and carried as a single extra parameter.
                ext.put("params", JSONObject.toJSONString(info));
                exception.setmExtParams(ext);
                exception.setTraceId(info.getMonitorCase("_"));
                exception.setmErrCode(MsgErrorCode.MSG_ERR_MONITOR_TERMINATOR);
                StableProbeLog.link("TBMsgReportService_reportExceptionObservable exception : " + JSONObject.toJSONString(exception));
                // The handler is cached once found; if ConfigManager returns null, the lookup is
                // retried on the next event.
                if(mExceptionReport == null) mExceptionReport = ConfigManager.getInstance().getRTExceptionHandler();
                if(mIsOpenException && mExceptionReport != null) mExceptionReport.onRTException(exception);
                // The event is emitted even when the exception switch is off or no handler exists,
                // so the concat chain moves on to the next channel.
                e.onNext(info);
                e.onComplete();
            }
        });
    }


    private Observable< StableProbeMonitorInfo > reportSlsObservable(final StableProbeMonitorInfo info) {
        return Observable.create(new ObservableOnSubscribe<StableProbeMonitorInfo>() {
            @Override
            public void subscribe(ObservableEmitter<StableProbeMonitorInfo> e) throws Exception {
                StableProbeLog.link("TBMsgReportService_reportSlsObservable subscribe");
                String caseInfo = info.getMonitorCase();
                // The error key is derived from the same terminator error code that the exception
                // channel sets as its error code.
                String error_key = info.getMonitorCase(MsgErrorCode.MSG_ERR_MONITOR_TERMINATOR.getErrorCode());
                Map<String, Object> params = new HashMap<>();
                // Copies the event's params into a new map; null params give an empty map rather
                // than a failure.
                if (info.params != null) params.putAll(info.params);
                RootNode rootNode = info.getRootNode();
                // Without a root node the point argument is null; the module name, case and error
                // key are always supplied.
                MonitorErrorParam monitorErrorParam = new MonitorErrorParam.Builder("TBMsgStableProbe", rootNode != null ? rootNode.rPoint : null, caseInfo, error_key).extInfo(params).build();
                StableProbeLog.link("TBMsgReportService_reportSlsObservable sls : ", monitorErrorParam);
                if(mSlsReport == null) mSlsReport = ConfigManager.getInstance().getMonitorAdapter();
                // Only this channel checks mIsOpenSLS; the adapter is still looked up and cached
                // when the switch is off.
                if(mIsOpenSLS && mSlsReport != null) mSlsReport.monitorError(monitorErrorParam);
                e.onNext(info);
                e.onComplete();
            }
        });
    }

    private Observable< StableProbeMonitorInfo > reportTlogObservable(final StableProbeMonitorInfo info) {
        return Observable.create(new ObservableOnSubscribe<StableProbeMonitorInfo>() {
            @Override
            public void subscribe(ObservableEmitter<StableProbeMonitorInfo> e) throws Exception {
                StableProbeLog.link("TBMsgReportService_reportTlogObservable subscribe");
                // Writes the JSON event at error level only when the TLog switch is on; the event
                // is emitted downstream either way.
                if(mIsOpenTLog) MessageLog.e("TBMsgReportService_reportTlogObservable", JSONObject.toJSONString(info));
                e.onNext(info);
                e.onComplete();
            }
        });
    }

    private Observable<StableProbeMonitorInfo> reportDaiObservable(final StableProbeMonitorInfo info){
        return Observable.create(new ObservableOnSubscribe<StableProbeMonitorInfo>() {
            @Override
            public void subscribe(ObservableEmitter<StableProbeMonitorInfo> e) throws Exception {
                StableProbeLog.link("TBMsgReportService_reportDaiObservable subscribe");
                // Events that are not DAI-typed skip the report but are still emitted, so the
                // chain completes normally.
                if(info instanceof StableProbeDAIMonitorInfo){
                    String caseInfo = info.getMonitorCase();
                    String error_key = info.getMonitorCase(MsgErrorCode.MSG_ERR_MONITOR_TERMINATOR.getErrorCode());
                    Map<String, Object> params = new HashMap<>();
                    if (info.params != null) params.putAll(info.params);
                    RootNode rootNode = info.getRootNode();
                    DaiMonitorParam daiMonitorParam = new DaiMonitorParam.Builder("TBMsgStableProbe", rootNode != null ? rootNode.rPoint : null, caseInfo, error_key).extInfo(params).build();
                    StableProbeLog.link("TBMsgReportService_reportDaiObservable sls : ", daiMonitorParam);
                    if(mSlsReport == null) mSlsReport = ConfigManager.getInstance().getMonitorAdapter();
                    // This call depends only on the adapter being available; none of the cached
                    // switches is checked here.
                    if(mSlsReport != null) mSlsReport.daiMonitor(daiMonitorParam);
                }
                e.onNext(info);
                e.onComplete();
            }
        });

    }
}
