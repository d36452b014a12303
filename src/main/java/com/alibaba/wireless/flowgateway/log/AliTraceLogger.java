/*
 * Reports flow-gateway lifecycle events in two ways: each handler records a custom event through
 * DataTrack and, for most events, also uploads the same parameters to the server through
 * sendNetRequest. Link-related handlers build their parameter map with buildFlowTrace, which
 * combines the FlowContext fields, the device score and level, the channel track id and the
 * inherited isTodayFirstOpen flag. onParsingLink also fixes an amug_id once per logger instance
 * and installs it as a UT global property, and sendNetRequest attaches the same id to every
 * upload. Uploads happen only when FlowGateWay.isSendByMtop() is true, while the DataTrack events
 * are recorded in every case.
 */
package com.alibaba.wireless.flowgateway.log;

import android.text.TextUtils;
import android.util.Log;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.flowgateway.FlowContext;
import com.alibaba.wireless.flowgateway.FlowGateWay;
import com.alibaba.wireless.flowgateway.req.FlowRequest;
import com.alibaba.wireless.flowgateway.util.GetHuaweiChannelUtil;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.ta.utdid2.device.UTDevice;
import com.ut.mini.UTAnalytics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class AliTraceLogger extends ITraceLogger {
    /**
     * Key under which the composed id is registered as a UT global property; sendNetRequest writes
     * the same key as a literal, so changing only one of them makes the two disagree.
     */
    private final String UNIQUEID = "amug_id";
    /**
     * Guards addGlobalAmugId so that the id is composed and registered only on the first
     * onParsingLink call of this instance.
     */
    private boolean hasSetGlobalProperty = false;
    /**
     * Sent with every upload; it stays empty until onParsingLink has composed the id.
     */
    private String uniqueId = "";
    /**
     * Captured when the logger is constructed, so every amug_id from this instance ends with the
     * same timestamp.
     */
    private long timeMills = System.currentTimeMillis();


    /**
     * Records the normal-start event and uploads it, then records a bare FlowGateLogger event,
     * then flushes locally cached UT hits if this is the day's first open.
     */
    @Override
    public void onAppNormalStart(FlowContext flowContext) {
        HashMap<String,String> flowTrace = buildFlowTrace(flowContext);
        flowTrace.put("flowType",String.valueOf(flowContext.getFlowType()));
        DataTrack.getInstance().customEvent("","amug_normal_start",flowTrace);
        sendNetRequest(flowTrace,"amug_normal_start");
        DataTrack.getInstance().customEvent("FlowGateLogger");
        forceUpdate();
    }

    /**
     * dispatchLocalHits sends UT hits still held on the device; it runs only when isTodayFirstOpen
     * is true, as read by the base constructor or later set through setTodayFirstOpen.
     */
    private void forceUpdate() {
        if(isTodayFirstOpen){
            UTAnalytics.getInstance().dispatchLocalHits();
        }
    }

    @Override
    public void onAppFirstOpen() {
        HashMap<String,String> params = new HashMap<>(1);
        // A cold launch has no FlowContext, so only the device id is recorded and uploaded.
        params.put("deviceId", DeviceIDManager.getInstance().getDeviceID(FlowGateWay.application));
        DataTrack.getInstance().customEvent("","amug_cold_launch",params);
        Log.d("FlowGateWay",  "onAppFirstOpen: " + params.toString());
        sendNetRequest(params,"amug_cold_launch");
    }

    @Override
    public void onAppFirstOpenClip(String clipUrl) {
        HashMap<String,String> params = new HashMap<>(1);
        params.put("url",clipUrl);
        DataTrack.getInstance().customEvent("","amug_open_clipboard_url",params);
        Log.d("FlowGateWay",  "amug_open_clipboard_url: " + params.toString());
        sendNetRequest(params,"amug_open_clipboard_url");
    }

    @Override
    public void onAppFirstOpenClipEmpty() {
        // The map stays empty, so the upload carries an args value of "{}".
        HashMap<String,String> params = new HashMap<>(1);
        DataTrack.getInstance().customEvent("","amug_open_clipboard_url_empty",params);
        Log.d("FlowGateWay",  "amug_open_clipboard_url_empty: " + params.toString());
        sendNetRequest(params,"amug_open_clipboard_url_empty");
    }

    @Override
    public void onAppFirstOpenNavToUrl(FlowContext flowContext) {
        HashMap<String,String> flowTrace = buildFlowTrace(flowContext);
        // Replaces the url entry that buildFlowTrace filled from getLinkUrl with the clipboard
        // url.
        flowTrace.put("url",flowContext.getClipUrl());
        DataTrack.getInstance().customEvent("","amug_open_clipboard_url_and_navigateto",flowTrace);
        Log.d("FlowGateWay",  "amug_open_clipboard_url_and_navigateto: " + flowTrace.toString());
        sendNetRequest(flowTrace,"amug_open_clipboard_url_and_navigateto");
    }

    @Override
    public void onCallingUpApplication() {
        HashMap<String,String> source =  new HashMap<>(0);
        source.put("deviceId", DeviceIDManager.getInstance().getDeviceID(FlowGateWay.application));
        DataTrack.getInstance().customEvent("","amug_open",source);
        Log.d("FlowGateWay",  "amug_open: " + source.toString());
        sendNetRequest(source,"amug_open");
    }

    @Override
    public void onCallingUpApplicationByLink(FlowContext flowContext) {
        HashMap<String, String> flowTrace = buildFlowTrace(flowContext);
        DataTrack.getInstance().customEvent("","amug_open_url",flowTrace);
        // The same map is recorded a second time under the numeric event id 20010; only
        // amug_open_url is uploaded.
        DataTrack.getInstance().customEvent("","20010",flowTrace);
        Log.d("FlowGateWay",  "amug_open_url 20010: " + flowTrace.toString());
        sendNetRequest(flowTrace,"amug_open_url");
    }

    @Override
    public void onParsingLink(FlowContext flowContext) {
        HashMap<String, String> flowTrace = buildFlowTrace(flowContext);
        // Registers the UT global amug_id before the events below are recorded, and fills uniqueId
        // for this and all later uploads.
        addGlobalAmugId(flowContext);
        DataTrack.getInstance().customEvent("","amug_open_url_all_scheme",flowTrace);
        String pureLink = flowContext.getScehme();
        // Only these two schemes get the scheme-specific event, the 30000 event and an upload; any
        // other scheme, null included, stops after amug_open_url_all_scheme. Example: scheme
        // "wireless1688" yields event amug_open_url_wireless1688.
        if ("wireless1688".equals(pureLink)) {
            DataTrack.getInstance().customEvent("","amug_open_url_"+pureLink,flowTrace);
            DataTrack.getInstance().customEvent("","30000",flowTrace);
            Log.d("FlowGateWay",  "amug_open_url_"+pureLink+ ": " + flowTrace.toString());
            sendNetRequest(flowTrace,"amug_open_url_" + pureLink);
        }else if("microsupply1688".equals(pureLink)){
            DataTrack.getInstance().customEvent("","amug_open_url_"+pureLink,flowTrace);
            DataTrack.getInstance().customEvent("","30000",flowTrace);
            Log.d("FlowGateWay",  "amug_open_url_"+pureLink+ ": " + flowTrace.toString());
            sendNetRequest(flowTrace,"amug_open_url_" + pureLink);
        }

    }

    @Override
    public void onNavToUrl(FlowContext flowContext) {
        HashMap<String, String> flowTrace = buildFlowTrace(flowContext);
        DataTrack.getInstance().customEvent("","amug_open_url_and_navigateto",flowTrace);
        Log.d("FlowGateWay",  "amug_open_url_and_navigateto: " + flowTrace.toString());
        sendNetRequest(flowTrace,"amug_open_url_and_navigateto");
        // Flushes cached UT hits after every navigation, whereas forceUpdate does so only on the
        // day's first open.
        UTAnalytics.getInstance().dispatchLocalHits();
    }

    /**
     * The url argument is not used; the back and home events send an empty map.
     */
    @Override
    public void onWeexBack(String url) {
        HashMap<String,String> source = new HashMap<>(1);
        DataTrack.getInstance().customEvent("","amug_back",source);
        Log.d("FlowGateWay",  "amug_back: " + source.toString());
        sendNetRequest(source,"amug_back");
    }

    @Override
    public void onWeexHome(String url) {
        HashMap<String,String> source = new HashMap<>(1);
        DataTrack.getInstance().customEvent("","amug_home",source);
        Log.d("FlowGateWay",  "amug_home: " + source.toString());
        sendNetRequest(source,"amug_home");
    }

    /**
     * The Cyb and market handlers below only record a DataTrack event carrying the device id and
     * never call sendNetRequest.
     */
    @Override
    public void onCybPrefetch() {
        HashMap<String,String> properties = new HashMap<String,String>(2);
        properties.put("deviceId", DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication()));
        DataTrack.getInstance().customEvent("","onCybPrefetchStart",properties);
    }
    @Override
    public void onCybPreDownloadSuccess() {
        HashMap<String,String> properties = new HashMap<String,String>(2);
        properties.put("deviceId", DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication()));
        DataTrack.getInstance().customEvent("","onCybPreDownloadSuccess",properties);
    }
    @Override
    public void onCybinstall() {
        HashMap<String,String> properties = new HashMap<String,String>(2);
        properties.put("deviceId", DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication()));
        DataTrack.getInstance().customEvent("","onCybinstall",properties);
    }

    @Override
    public void onToMarket(String pkg) {
        HashMap<String,String> properties = new HashMap<String,String>(2);
        properties.put("appPkg",pkg);
        properties.put("deviceId", DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication()));
        DataTrack.getInstance().customEvent("","onToMarket",properties);
    }

    /**
     * Composes the id as flowType^biz^source^deviceId^timeMills, e.g. 2, "shop", "sms", "d42" and
     * time T give "2^shop^sms^d42^T". Later calls keep that first id even when a different
     * FlowContext arrives.
     */
    private void addGlobalAmugId(FlowContext flowContext) {
        if(!hasSetGlobalProperty){
            String deviceId = DeviceIDManager.getInstance().getDeviceID(FlowGateWay.application);
            uniqueId = flowContext.getFlowType() + "^" + flowContext.getBiz()
                    + "^" + flowContext.getSource() + "^" + deviceId + "^" + timeMills;
            hasSetGlobalProperty = true;
            UTAnalytics.getInstance().getDefaultTracker()
                    .setGlobalProperty(UNIQUEID,uniqueId);
        }
    }

    private HashMap<String, String> buildFlowTrace(FlowContext flowContext) {
        // Device score and level come from the hardware evaluator and are stored as strings, e.g.
        // 87.5f becomes "87.5".
        float deviceScore = AliHardware.getDeviceScore();
        int deviceLevel = AliHardware.getDeviceLevel();
        String encodeUrl = "";
        try {
            // Only the landing url is URL-encoded; an empty or null url leaves landingUrl as the
            // empty string. Example: "a b?x=1" encodes to "a+b%3Fx%3D1".
            if(!TextUtils.isEmpty(flowContext.getUrl())){
                encodeUrl = URLEncoder.encode(flowContext.getUrl(),"UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String huaweiChannelId = GetHuaweiChannelUtil.getTrackId();
        HashMap<String, String> flowTracePoint = new HashMap<String, String>(4);
        flowTracePoint.put("url",flowContext.getLinkUrl());
        flowTracePoint.put("landingUrl",encodeUrl);
        flowTracePoint.put("source_app",flowContext.getSourcePackage());
        flowTracePoint.put("scheme",flowContext.getScehme());
        // Uses the inherited flag as it stands at call time, so a later setTodayFirstOpen changes
        // what subsequent traces carry.
        flowTracePoint.put("isToadyFirstIn",String.valueOf(isTodayFirstOpen));
        flowTracePoint.put("amug_fl_src",flowContext.getSource());
        flowTracePoint.put("amug_biz",flowContext.getBiz());
        flowTracePoint.put("flowType",String.valueOf(flowContext.getFlowType()));
        flowTracePoint.put("deviceScore",String.valueOf(deviceScore));
        flowTracePoint.put("deviceLevel",String.valueOf(deviceLevel));
        flowTracePoint.put("huaweiChannelId",huaweiChannelId);

        return flowTracePoint;

    }

    /**
     * Builds one JSON payload of app and device identifiers plus the event and posts it
     * asynchronously through NetService. params is serialized to a JSON string nested under args,
     * and arg1 carries the event name, e.g. params {url=u} with "amug_back" gives args
     * "{\"url\":\"u\"}".
     */
    private void sendNetRequest(HashMap<String, String> params,String arg1) {
        // Returns before any work when uploads are switched off; the DataTrack events recorded by
        // the callers are unaffected.
        if(!FlowGateWay.isSendByMtop()){
            return;
        }

        String huaweiChannelId = GetHuaweiChannelUtil.getTrackId();

        FlowRequest flowRequest = new FlowRequest();
        JSONObject data = new JSONObject();
        data.put("appkey", AppUtil.getAppKey());
        data.put("deviceId", DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication()));
        data.put("channel", AppUtil.getTTID());
        data.put("utdid", UTDevice.getUtdid(AppUtil.getApplication()));
        data.put("appVersion", AppUtil.getVersionName());
        data.put("imei", PhoneInfo.getImei(AppUtil.getApplication()));
        data.put("args", JSONObject.toJSONString(params));
        data.put("arg1", arg1);
        data.put("huaweiChannelId", huaweiChannelId);
        // uniqueId starts as an empty string, so amug_id is present in every payload and is empty
        // until onParsingLink has run.
        if(uniqueId != null){
            data.put("amug_id",uniqueId);
        }
        flowRequest.params = data.toJSONString();
        Log.d("FlowGateWay", flowRequest.params);
        // The response is mapped to Object and the listener only logs its arrival and ignores
        // progress.
        NetRequest netRequest = new NetRequest(flowRequest, Object.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult data) {
                Log.d("FlowGateWay", "upload success");
                return;
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }
}
