/*
 * Sends users from this app to other apps or to an app market. tryOutFlow looks the uri's scheme
 * up in a map from the settable IOutFlowConfigFetcher and, on a hit, opens the uri with a VIEW
 * intent and records an amug_out_flow event; the two-argument form first checks that the target
 * package is installed and otherwise navigates to a local landing page. installApkOrToMarket asks
 * SpaceX whether prefetch is enabled before trying a prefetched APK, falling back to the market.
 * getInstance lazily creates one shared instance, and fetchers set on it persist for later calls.
 */
package com.alibaba.wireless.flowgateway.outflow;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.flowgateway.FlowGateWay;
import com.alibaba.wireless.flowgateway.download.FlowDownloadHelper;
import com.alibaba.wireless.flowgateway.util.AppMarketUtil;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.update.model.UpdateModel;
import com.alibaba.wireless.update.util.AppDownloadTask;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;

import java.util.HashMap;
import java.util.List;

public class OutFlowManager {
    public static final String CYB_PKG = "com.alibaba.wireless.microsupply";
    private static final String IS_PREFETCH = "isPrefetch";
    private static final String TAG = "OutFlowManager";
    private static OutFlowManager instance;
    /**
     * Taken from AppUtil when the instance is created, so the application must already be
     * available there; the constructor uses it at once to look up the notification service.
     */
    private Context context = AppUtil.getApplication();
    private Notification updateNotification;
    private NotificationManager notificationManager;
    private AppDownloadTask mDownloadFileTask;
    private UpdateModel updateModel;
    private IOutFlowConfigFetcher flowConfigFetcher;
    private IOutFlowSceneFetcher flowSceneFetcher;

    public OutFlowManager(){
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Synchronized so that concurrent first calls create only one shared instance.
     */
    public static synchronized OutFlowManager getInstance(){
        if(instance == null){
            instance = new OutFlowManager();
        }
        return instance;
    }

    public void setFlowConfigFetcher(IOutFlowConfigFetcher flowConfigFetcher) {
        this.flowConfigFetcher = flowConfigFetcher;
    }

    public void setFlowSceneFetcher(IOutFlowSceneFetcher flowSceneFetcher) {
        this.flowSceneFetcher = flowSceneFetcher;
    }

    /**
     * Opens the market page for the package, then reports it through the gateway logger as an
     * onToMarket event.
     */
    public void toMarket(String packageName){
        AppMarketUtil.toMarket(context,packageName);
        FlowGateWay.logger.onToMarket(packageName);
    }

    /**
     * Falls back to the SpaceX-backed scene fetcher when none was set and keeps it for later
     * calls. A match is any scene whose url is a prefix of clipboardUrl, e.g. scene url "P"
     * matches "P/item?id=3"; clipboardUrl must not be null.
     */
    public boolean isSceneContains(String clipboardUrl) {
        if(flowSceneFetcher == null){
            flowSceneFetcher = new OutFlowSceneFetcherSupportBySpaceX();
        }
        List<SceneModel> sceneConfigList = flowSceneFetcher.getOutFlowConfig();
        boolean flag = false;
        for (SceneModel sceneModel : sceneConfigList) {
            if((clipboardUrl.equals(sceneModel.url) || clipboardUrl.startsWith(sceneModel.url) )){
                flag = true;
                break;
            }
        }
        return flag;

    }

    /**
     * An install from the prefetched package is tried only when SpaceX turns prefetch on; any
     * false result, prefetch off included, sends the user to the market with outLink passed as the
     * package name.
     */
    public void installApkOrToMarket(String outLink){

        boolean success = false;
        if(isPrefetch()){
            success = FlowDownloadHelper.getInstance().tryInstallApk();
        }
        if(!success){
            toMarket(outLink);
            Log.d(TAG,"success: " + success + "尝试下载失败，去应用市场");
        }else{
            // Only a successful install is logged here; the market path is logged inside toMarket.
            FlowGateWay.logger.onCybinstall();
            Log.d(TAG,"success: " + success+ "尝试下载成功，直接安装");
        }
    }

    public interface CheckDownloadCallback{
        void hasDownload(boolean isHasDownload);
    }

    public interface DownloadCallback{
        void onDownLoad(boolean result);
    }

    public boolean tryOutFlow(Uri uri){
        if(uri == null){
            return  false;
        }
        if(flowConfigFetcher == null){
            return false;
        }

        HashMap<String, OutFlowModel> outFlowConfig =  flowConfigFetcher.getOutFlowConfig();
        if(outFlowConfig == null || outFlowConfig.size() == 0) {
            return  false;
        }

        String scheme = uri.getScheme();
        if(TextUtils.isEmpty(scheme)){
            return false;
        }
        OutFlowModel outFlowModel = outFlowConfig.get(scheme);
        if(outFlowModel == null) {
            return  false;
        }

        // If no app handles the uri, startActivity throws and false is returned before the event
        // is recorded, so amug_out_flow counts only opens that actually started.
        try {
            startActivity(uri);
            HashMap<String,String> source = new HashMap<String, String>(3);
            source.put("scheme",outFlowModel.scheme);
            source.put("appName",outFlowModel.appName);
            source.put("url",uri.toString());
            source.put("deviceId", DeviceIDManager.getInstance().getDeviceID(context));

            DataTrack.getInstance().customEvent("","amug_out_flow",source);
            return true;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Opens the uri in the configured external app; if that app is not installed,
     * navigates to the given local landing page, or the configured one when it is empty.
     */
    public boolean tryOutFlow(Uri uri, String nativeLanding) {
        if(uri == null){
            return  false;
        }
        if(flowConfigFetcher == null){
            return false;
        }

        HashMap<String, OutFlowModel> outFlowConfig =  flowConfigFetcher.getOutFlowConfig();
        if(outFlowConfig == null || outFlowConfig.size() == 0) {
            return  false;
        }
        String scheme = uri.getScheme();
        if(TextUtils.isEmpty(scheme)){
            return false;
        }
        OutFlowModel outFlowModel = outFlowConfig.get(scheme);
        if(outFlowModel == null) {
            return  false;
        }

        // When the package is missing, the landing page is opened but false is returned, the same
        // result as the configuration checks above.
        boolean appInstall = isAppInstall(outFlowModel.appPackageName);
        if(!appInstall){
            if(TextUtils.isEmpty(nativeLanding)){
                gotoLocalLanding(outFlowModel.landingUrl);
            }else{
                gotoLocalLanding(nativeLanding);
            }
            return false;
        }

        try {
            startActivity(uri);
            // Unlike the one-argument form, this event carries no deviceId.
            HashMap<String,String> source = new HashMap<String, String>(3);
            source.put("scheme",outFlowModel.scheme);
            source.put("appName",outFlowModel.appName);
            source.put("url",uri.toString());
            DataTrack.getInstance().customEvent("","amug_out_flow",source);
            return true;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * landingUrl is parsed as it stands; it is either the caller's nativeLanding or the configured
     * landingUrl.
     */
    private void gotoLocalLanding(String landingUrl){
        Nav.from(null).to(Uri.parse(landingUrl));
    }

    private void startActivity(Uri uri) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(uri);
        // Required because the intent is started from the application context rather than an
        // activity; Android rejects such a start without FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FlowGateWay.application.startActivity(intent);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which maps
     * to false; an empty name returns false without asking PackageManager.
     */
    public boolean isAppInstall(String pkg) {
        if(TextUtils.isEmpty(pkg)){
            return false;
        }

        final PackageManager packageManager = AppUtil.getApplication().getPackageManager();
        boolean installed = false;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(pkg, PackageManager.GET_GIDS);
            if(packageInfo != null){
                installed = true;
            }else{
                installed = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            installed = false;
        }

        return installed;
    }

    public boolean isPrefetch() {
        // Reads the SpaceX entry for getBizGroupKey and getDataKey with null as the default, so a
        // missing entry gives false.
        JSONObject jsonObject = (JSONObject) SpacexServiceSupport.instance().getData(getBizGroupKey(), getDataKey(), null);
        if (jsonObject == null) {
            return false;
        }

        // Boolean.TRUE.equals maps an absent or null isPrefetch field to false instead of unboxing
        // null.
        boolean isPrefetch = Boolean.TRUE.equals(jsonObject.getBoolean(IS_PREFETCH));

        Log.d(TAG, "spaceX 是否预下载 ： " + isPrefetch);

        return isPrefetch;
    }

    /**
     * spaceX 定制的业务组
     */
    protected String getBizGroupKey() {
        // Protected so a subclass can point isPrefetch at another SpaceX group; getDataKey can be
        // overridden the same way for the key.
        return "flow_gateway";
    }

    /**
     * spaceX 定制的 key
     */
    protected String getDataKey() {
        return "flowgate_prefetch_cyb";
    }

}
