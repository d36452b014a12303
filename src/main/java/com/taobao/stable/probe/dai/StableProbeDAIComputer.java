/*
 * Feeds one StableProbeDAIInput through four reporting steps, run one after another on an RxJava
 * computation thread: an on-device DAI model run that may trigger a monitor report, a DAI monitor
 * event, an RT exception record, and a log line. Each step is an Observable that does its work
 * only when its config flags allow, then emits the same input and completes, so a skipped step
 * does not stop the chain. input() builds the steps, concatenates them and notifies the caller's
 * observer when the chain ends. The monitor event and the RT record are limited to a sampled share
 * of users.
 */
package com.taobao.stable.probe.dai;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.model.exception.MsgErrorCode;
import com.taobao.message.kit.model.exception.MsgRTExceptionInfo;
import com.taobao.message.kit.provider.DaiMonitorParam;
import com.taobao.message.kit.provider.IRTExceptionHandler;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.stable.probe.core.TBMsgStableProbeConfig;
import com.taobao.stable.probe.init.TBMsgInitializer;
import com.taobao.stable.probe.proxy.monitor.StableProbeDAIMonitorInfo;
import com.taobao.stable.probe.sdk.log.StableProbeLog;
import com.taobao.stable.probe.sdk.monitor.observer.StableProbeDAIObsever;
import com.taobao.stable.probe.service.TBMsgService;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DAICallback;
import com.tmall.android.dai.DAIError;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 稳定性基线核心计算单元入口
 */

@Keep
public class StableProbeDAIComputer {
    private static final String TAG = "StableProbeDAIComputer";

    /**
     * Each flag is read once, when the class is initialized, so config changes made later are not
     * seen by any step.
     */
    private static final boolean isOpenDAI = TBMsgStableProbeConfig.isOpenDAI();
    private static final boolean isMonitorDAI = TBMsgStableProbeConfig.isMonitorDAI();
    private static final boolean isOpenDAILearningModel = TBMsgStableProbeConfig.isOpenDAILearningModel();

    /**
     * Name of the DAI model that the first step runs; if no model is registered under it, that
     * step only passes the input on.
     */
    private static final String CCP_IM_PATH_DETECT_MODEL_WORKER = "ccp_im_path_detect_model_worker";

    /**
     * 对外本地推理接口
     */
    public static void input(final StableProbeDAIInput info, final StableProbeDAIObsever obsever) {

        //输入到推理模型 响应后调用监控
        Observable<StableProbeDAIInput> daiObservable = reportDAIObservable(info);
        //记录rt异常
        Observable<StableProbeDAIInput> rtObservable = reportExceptionObservable(info);

        Observable<StableProbeDAIInput> slsObservable = reportSlsObservable(info);

        // concatArray subscribes to each step only after the previous one completes, in the order
        // DAI, SLS, RT, tlog, which differs from the order the variables are built; subscribeOn
        // runs all of it on a computation thread, so input() returns before any step runs.
        Observable<StableProbeDAIInput> tlogObservable = reportTlogObservable(info);


        //串行执行
        Observable.concatArray(daiObservable, slsObservable, rtObservable, tlogObservable)
                .subscribeOn(Schedulers.computation())
                .subscribe(new Observer<StableProbeDAIInput>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(StableProbeDAIInput input) {
                        StableProbeLog.link(TAG + "_onTriggerReport onNext");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception thrown in a step's subscribe body ends the chain here and
                        // skips the later steps; the caller still gets onComplete, the same signal
                        // as a normal end.
                        StableProbeLog.link(TAG + "_onTriggerReport onError " + e.getMessage());
                        if (obsever != null) {
                            obsever.onComplete();
                        }
                    }

                    @Override
                    public void onComplete() {
                        StableProbeLog.link(TAG + "_onTriggerReport onComplete");
                        if (obsever != null) {
                            obsever.onComplete();
                        }
                    }
                });

    }

    /**
     * dai推理上报监控流程
     */
    private static Observable<StableProbeDAIInput> reportDAIObservable(final StableProbeDAIInput info) {
        return Observable.create(new ObservableOnSubscribe<StableProbeDAIInput>() {
            @Override
            public void subscribe(final ObservableEmitter<StableProbeDAIInput> emitter) throws Exception {

                // The model runs only when both the DAI switch and DAI monitoring are on and the
                // model is registered; otherwise the step falls through to emit the input.
                if (isOpenDAI && isMonitorDAI && DAI.getRegisteredModel(CCP_IM_PATH_DETECT_MODEL_WORKER) != null) {
                    Map<String, Object> inputMap = new HashMap();
                    inputMap.put("traceid", info.traceid);
                    inputMap.put("type", info.type);
                    inputMap.put("patch", info.patch);
                    inputMap.put("ext", info.ext);

                    // The emitter below is completed without waiting for this callback, so the
                    // chain moves on whatever the model returns, and a model failure only reaches
                    // the log.
                    DAI.runCompute(CCP_IM_PATH_DETECT_MODEL_WORKER, inputMap, new DAICallback() {
                        @Override
                        public void onSuccess(Object... objects) {
                            MessageLog.e(TAG, "onSuccess : " + JSONObject.toJSONString(objects));

                            // The result objects are serialized to a JSON array and read back as a
                            // list of maps; only the first map is used, and its output value is
                            // turned into a string and parsed as a StableProbeDAIOutput. A missing
                            // piece at any point ends the handling with no report.
                            if (objects != null && objects.length > 0 && !TextUtils.isEmpty(JSONObject.toJSONString(objects))) {
                                List<HashMap> resultList = JSONArray.parseArray(JSONObject.toJSONString(objects), HashMap.class);
                                if (resultList != null && resultList.size() > 0) {
                                    HashMap resultMap = resultList.get(0);

                                    Object stableProbeDaiOutput = resultMap.get("output");
                                    if (stableProbeDaiOutput != null) {
                                        StableProbeDAIOutput output = JSONObject.parseObject(String.valueOf(stableProbeDaiOutput), StableProbeDAIOutput.class);

                                        // Only an output whose upload flag is true is combined
                                        // with the original input and passed to TBMsgService as a
                                        // triggered report.
                                        if (output != null && output.upload) {

                                            StableProbeDAIMonitorInfo monitorInfo = new StableProbeDAIMonitorInfo(info, output);

                                            TBMsgService.getInstance().onTriggerReport(monitorInfo);

                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(DAIError daiError) {
                            MessageLog.e(TAG, "onError : " + daiError.toString());
                        }
                    });
                }

                emitter.onNext(info);
                emitter.onComplete();
            }
        });

    }

    /**
     * rt异常上报
     */
    private static Observable<StableProbeDAIInput> reportExceptionObservable(final StableProbeDAIInput info) {
        // Gated on the DAI switch, the learning-model switch and user sampling: the user id must
        // be positive and id % 100 must be below getDAISampling(). For example, id 12345 gives 45,
        // which passes with sampling 50 and fails with 30; sampling 0 excludes every user, and 100
        // includes every positive id.
        return Observable.create(new ObservableOnSubscribe<StableProbeDAIInput>() {
            @Override
            public void subscribe(final ObservableEmitter<StableProbeDAIInput> emitter) throws Exception {

                //过滤用户
                if (isOpenDAI && isOpenDAILearningModel && TBMsgInitializer.getUserID() > 0 && (TBMsgInitializer.getUserID() % 100) < TBMsgStableProbeConfig.getDAISampling()) {
                    //已抽样用户
                    MsgRTExceptionInfo exceptionInfo = new MsgRTExceptionInfo();
                    Map extParams = new HashMap();
                    // The input is stored as a JSON string under input, whereas the SLS step
                    // stores the object itself.
                    extParams.put("input", JSONObject.toJSONString(info));
                    exceptionInfo.setmExtParams(extParams);
                    // Fixed trace id, the same value the SLS step uses.
                    exceptionInfo.setTraceId(String.valueOf(21001));
                    exceptionInfo.setmErrCode(MsgErrorCode.MSG_ERR_MONITOR_TERMINATOR);
                    IRTExceptionHandler handler = ConfigManager.getInstance().getRTExceptionHandler();
                    // With no handler configured the record is dropped, but it is still logged
                    // below.
                    if (handler != null) {
                        handler.onRTException(exceptionInfo);
                    }
                    StableProbeLog.link(TAG + "_reportExceptionObservable exception : ", exceptionInfo);
                }
                emitter.onNext(info);
                emitter.onComplete();

            }


        });

    }

    /**
     * sls上报
     */
    private static Observable<StableProbeDAIInput> reportSlsObservable(final StableProbeDAIInput info) {
        return Observable.create(new ObservableOnSubscribe<StableProbeDAIInput>() {
            @Override
            public void subscribe(final ObservableEmitter<StableProbeDAIInput> emitter) throws Exception {

                //过滤用户
                if (isOpenDAI && isOpenDAILearningModel && TBMsgInitializer.getUserID() > 0 && (TBMsgInitializer.getUserID() % 100) < TBMsgStableProbeConfig.getDAISampling()) {
                    //已抽样用户

                    String traceId = String.valueOf(21001);
                    // Joins the fixed trace id and the input type, so a type of x gives the event
                    // id 21001_x.
                    String eventId = traceId + "_" + info.type;
                    Map extParams = new HashMap();
                    extParams.put("input", info);
                    DaiMonitorParam param = new DaiMonitorParam.Builder("TBMsgStableProbe", info.type, traceId, eventId).extInfo(extParams).build();

                    MonitorProvider adapter = ConfigManager.getInstance().getMonitorAdapter();
                    // With no monitor adapter configured the event is dropped but still logged.
                    if (adapter != null) {
                        adapter.daiMonitor(param);
                    }
                    StableProbeLog.link(TAG + "_reportSlsObservable sls : ", param);
                }


                emitter.onNext(info);
                emitter.onComplete();

            }


        });

    }

    /**
     * tlog抽样上报
     */
    private static Observable<StableProbeDAIInput> reportTlogObservable(final StableProbeDAIInput info) {
        return Observable.create(new ObservableOnSubscribe<StableProbeDAIInput>() {
            @Override
            public void subscribe(final ObservableEmitter<StableProbeDAIInput> emitter) throws Exception {

                // Unlike the RT and SLS steps, this step is not sampled: with both switches on, it
                // logs the serialized input for every user.
                if (isOpenDAI && isOpenDAILearningModel) {
                    MessageLog.e(TAG+"_reportTlogObservable", JSONObject.toJSONString(info));

                    StableProbeLog.link(TAG + "_reportTlogObservable");
                }
                emitter.onNext(info);
                emitter.onComplete();

            }


        });

    }

}
