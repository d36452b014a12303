/*
 * Carries out a task's action once its condition passes. run gates on checkCondition, takes the
 * task off the resource waiting list, records the action, then switches on the action type to
 * prerender pages, show views, write config, download PHA resources or call a registered handler.
 * Display actions share one RunningUI and one ShowUICallBack. The callback toggles
 * isPopViewOnShow, which run reads to avoid stacking touch views, and counts shows on the task's
 * list. When a view reports noshow or error, or the list's show count goes past its limit, the
 * callback removes the task and unregisters its events.
 */
package com.alibaba.wireless.rehoboam.runtime.worker;

import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.behavior.BehaviorManager;
import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.alibaba.wireless.compute.interactive.InteractiveScene;
import com.alibaba.wireless.compute.runtime.ui.ShowUICallBack;
import com.alibaba.wireless.compute.runtime.ui.ShowUIEvent;
import com.alibaba.wireless.config.ConfigCenter;
import com.alibaba.wireless.container.cache.cybert.CyberCache;
import com.alibaba.wireless.container.windvane.preload.CommonDataPrefetchHelper;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.popview.PopViewManager;
import com.alibaba.wireless.rehoboam.action.ActionHandlerRegister;
import com.alibaba.wireless.rehoboam.action.DisplayActionHandler;
import com.alibaba.wireless.rehoboam.action.IActionHandler;
import com.alibaba.wireless.rehoboam.monitor.ComputeMonitor;
import com.alibaba.wireless.rehoboam.runtime.RunTimeManager;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;
import com.alibaba.wireless.rehoboam.runtime.resource.ResourceManager;
import com.alibaba.wireless.rehoboam.runtime.ui.RunningUI;
import com.alibaba.wireless.uone.Uone;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.util.AppBaseUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.windvane.pagecache.intercept.cache.ResourceCache;
import com.alibaba.wireless.windvane.pha.preRender.PreRenderManager;
import com.taobao.application.common.ApmManager;
import com.taobao.login4android.session.SessionManager;
import com.taobao.pha.core.phacontainer.PHAManifestManager;
import com.ut.mini.UTAnalytics;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class NativeWorker extends AbstractWorker {
    /**
     * Shared by every display action of this worker, so finish can close the touch view and
     * poplayer that run opened.
     */
    private RunningUI runningUI = new RunningUI();
    /**
     * Set true by callBack.onShow and false by onClose. run reads it so a second touch view is not
     * shown while one is visible.
     */
    private boolean isPopViewOnShow = false;

    public NativeWorker(ListData.TaskDefineBean bean) {
        super(bean);
    }

    @Override
    public void run(String sceneName, String eventId, Map<String, Object> data, int runnableId) {
        // Taken before the condition check so the AliPopView branch can pass the trigger time as
        // navStartTime.
        final long startTime = System.currentTimeMillis();
        // String form of the task id, used as the pop view's task name in the AliPopView branch.
        final String taskName = "" + bean.getId();
        // When the condition fails the method returns without touching resources, monitoring or
        // UI.
        if (checkCondition(sceneName, eventId, data)) {
            // The resource is taken off the waiting list before any branch runs, so this holds
            // even when the chosen action later returns early.
            ResourceManager.getInstance().removeWaitingWorker(bean.getResourceId());
            ComputeMonitor.trackDoAction(bean);
            JSONObject args = bean.getActionParam();
            String actionType = bean.getActionType();
            // Switching on a null action type throws NullPointerException. Types not listed fall
            // to the default branch, which looks up a registered handler.
            switch (actionType) {
                case "Preload":
                    if (null != args) {
                        final String url = args.getString("url");
                        // Only preloadResident is forwarded, and only when non-empty; otherwise
                        // the renderer receives an empty map.
                        final Map args1 = new HashMap();
                        if (!TextUtils.isEmpty(args.getString("preloadResident"))) {
                            args1.put("preloadResident", args.getString("preloadResident"));
                        }
                        // The prerender is posted to Handler_ rather than run on the caller's
                        // thread, with the url given as both of the first two arguments.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                PreRenderManager.getInstance().triggerRender(url, url, AppUtil.getApplication(), null, args1);
                            }
                        });
                    }
                    break;
                case "PopView":
                case "GlobalTouch":
                    // back/enter events only act on the current scene
                    if (("back".equals(eventId) || "enter".equals(eventId)) && !sceneName.equals(BehaviorManager.getInstance().getCurrentSceneName())) {
                        return;
                    }
                    // A url is required; without one nothing is shown.
                    if (args == null || TextUtils.isEmpty(args.getString("url"))) {
                        return;
                    }
                    int delay = 0;
                    boolean disappearByPageChange = false;
                    // Built in place so bizParam entries can be appended as query parameters.
                    StringBuilder url = new StringBuilder(args.getString("url"));
                    JSONObject bizParams = args.getJSONObject("bizParam");
                    // Only blocks when args sets checkBackgroudPageName and the triggering scene
                    // is no longer the current one.
                    if (!checkBackgroundScene(args, sceneName)) {
                        return;
                    }
                    if (bizParams != null) {
                        // Each non-null bizParam entry is appended as key=value in the map's
                        // iteration order, with '?' before the first parameter and '&' after that.
                        // E.g. "a/b" with {x:1, y:2} becomes "a/b?x=1&y=2".
                        for (String bizParamKey : bizParams.keySet()) {
                            if (bizParams.get(bizParamKey) != null) {
                                if (url.toString().contains("?")) {
                                    url.append("&");
                                } else {
                                    url.append("?");
                                }
                                url.append(bizParamKey);
                                url.append("=");
                                url.append(bizParams.get(bizParamKey).toString());
                            }
                        }
                        // getIntValue and getBooleanValue give 0 and false for missing keys.
                        // Without bizParam there is no delay, and a visible pop view blocks this
                        // one.
                        delay = bizParams.getIntValue("duration");
                        disappearByPageChange = bizParams.getBooleanValue("disappearByPageChange");
                    }
                    // Shown when no pop view is visible, or in any case when disappearByPageChange
                    // is true.
                    if (disappearByPageChange || !isPopViewOnShow) {
                        // The spm parameter is added last, after all bizParam parameters.
                        String finalUrl = appendBackgroundSpm(url.toString());
                        runningUI.showTouch(finalUrl, delay, callBack);
                    }
                    break;
                case "Poplayer":
                    // Poplayer takes its url as given, with no bizParam expansion. isPopViewOnShow
                    // does not block it, and back/enter events are not limited to the current
                    // scene.
                    if (args == null || TextUtils.isEmpty(args.getString("url"))) {
                        return;
                    }
                    if (!checkBackgroundScene(args, sceneName)) {
                        return;
                    }
                    String finalUrl = appendBackgroundSpm(args.getString("url"));
                    runningUI.showPoplayer(finalUrl, callBack);
                    break;
                case "Toast":
                    // The text is read from rehoboamDynamicBizData.staticComponentData.subTitle. A
                    // missing level or an empty subTitle skips both the toast and the finish
                    // report.
                    if (args != null && null != args.getJSONObject("rehoboamDynamicBizData") &&
                            null != args.getJSONObject("rehoboamDynamicBizData").getJSONObject("staticComponentData") &&
                            !TextUtils.isEmpty(args.getJSONObject("rehoboamDynamicBizData").getJSONObject("staticComponentData").getString("subTitle"))) {
                        ToastUtil.showToast(args.getJSONObject("rehoboamDynamicBizData").getJSONObject("staticComponentData").getString("subTitle"));
                        // Toasts do not go through callBack, so the task is reported finished
                        // here.
                        ComputeMonitor.taskFinish(bean.getId(), true);
                    }
                    break;
                case "Config":
                    if (args != null) {
                        // When bizParam exists, its entries are used as the config source instead
                        // of the top-level keys.
                        if (null != args.getJSONObject("bizParam")) {
                            args = args.getJSONObject("bizParam");
                        }
                        for (String key : args.keySet()) {
                            // prefetch_config initialises the prefetch helper instead of being
                            // stored. Every other key is put into ConfigCenter under its own name.
                            if ("prefetch_config".equals(key)) {
                                CommonDataPrefetchHelper.getInstance().init(args.getJSONObject(key));
                            } else {
                                ConfigCenter.getInstance().putConfig(key, args.get(key));
                            }
                        }
                    }
                    break;
                case "Download":
                    if (args != null) {
                        Map<String, String> downloadParams = new HashMap<>();
                        if (null != args.getJSONObject("bizParam")) {
                            args = args.getJSONObject("bizParam");
                        }

                        // Only manifest_config and phaTemplateConfig are acted on; other keys are
                        // ignored.
                        for (String key : args.keySet()) {
                            if ("manifest_config".equals(key)) {
                                Object manifestConfig = args.get(key);
                                handlePHAManifest(manifestConfig);
                            } else if ("phaTemplateConfig".equals(key)) {
                                JSONArray phaTemplateConfig = args.getJSONArray(key);
                                handleHtmlTemplate(phaTemplateConfig);
                            }
                        }
                    }
                    break;
                case "UONE":
                    // Same current-scene rule for back/enter events as PopView.
                    if (("back".equals(eventId) || "enter".equals(eventId)) && !sceneName.equals(BehaviorManager.getInstance().getCurrentSceneName())) {
                        return;
                    }
                    // Shown only when bizParam is present and the login session is valid.
                    // Otherwise nothing is shown or tracked.
                    if (null == args || null == args.getJSONObject("bizParam") || !SessionManager.getInstance(AppBaseUtil.getApplication()).checkSessionValid()) {
                        return;
                    }
                    // If uoneKey is absent this is null, and it goes unchanged to both Uone.show
                    // and the RehoboamUone event.
                    String key = args.getJSONObject("bizParam").getString("uoneKey");
                    Uone.show(key, callBack);
                    //tracker
                    Map<String, String> trackMap1 = new HashMap<>();
                    trackMap1.put("uoneKey", key);
                    DataTrack.getInstance().customEvent("", "RehoboamUone", trackMap1);
                    break;
                case "AppInnerPush":
                    if (("back".equals(eventId) || "enter".equals(eventId)) && !sceneName.equals(BehaviorManager.getInstance().getCurrentSceneName())) {
                        return;
                    }
                    // The stored foreground flag defaults to true, so the push is suppressed only
                    // when the flag was saved as false.
                    if (!isAppForeground() || args == null || TextUtils.isEmpty(args.getString("url"))) {
                        return;
                    }
                    // isAppPush=true is always added first, so vibrator and sound, when present,
                    // follow with '&'. E.g. "p" with vibrator 1 becomes
                    // "p?isAppPush=true&vibrator=1".
                    StringBuilder popUrl = new StringBuilder(args.getString("url"));
                    if (popUrl.toString().contains("?")) {
                        popUrl.append("&isAppPush=true");
                    } else {
                        popUrl.append("?isAppPush=true");
                    }

                    // Passed to showTouch where PopView passes its delay. A missing value gives 0.
                    int duration = args.getIntValue("duration");
                    Integer vibilator = args.getInteger("vibrator");
                    Boolean sound = args.getBoolean("sound");
                    if (null != vibilator) {
                        popUrl.append("&vibrator=");
                        popUrl.append(vibilator);
                    }
                    if (null != sound) {
                        popUrl.append("&sound=");
                        popUrl.append(sound);
                    }
                    // The blacklist is checked against the current scene, not the triggering one.
                    // An exact match in normal or a full regex match in regex cancels the push.
                    JSONObject sceneBlackList = args.getJSONObject("sceneBlackList");
                    if (null != sceneBlackList) {
                        JSONArray regex = sceneBlackList.getJSONArray("regex");
                        JSONArray normal = sceneBlackList.getJSONArray("normal");
                        String currentSceneName = BehaviorManager.getInstance().getCurrentSceneName();
                        if (checkNormalPage(normal, currentSceneName) || checkRegexPage(regex, currentSceneName)) {
                            return;
                        }
                    }
                    if (!checkBackgroundScene(args, sceneName)) {
                        return;
                    }

                    // Same bizParam expansion as PopView, but duration here comes from args and
                    // not from bizParam.
                    JSONObject bizParams1 = args.getJSONObject("bizParam");
                    if (bizParams1 != null) {
                        for (String bizParamKey : bizParams1.keySet()) {
                            if (bizParams1.get(bizParamKey) != null) {
                                if (popUrl.toString().contains("?")) {
                                    popUrl.append("&");
                                } else {
                                    popUrl.append("?");
                                }
                                popUrl.append(bizParamKey);
                                popUrl.append("=");
                                popUrl.append(bizParams1.get(bizParamKey).toString());
                            }
                        }
                    }
                    // Unlike PopView there is no disappearByPageChange override, so a visible pop
                    // view always blocks this push.
                    if (isPopViewOnShow) {
                        return;
                    }
                    String finalPopUrl = appendBackgroundSpm(popUrl.toString());
                    runningUI.showTouch(finalPopUrl, duration, callBack);
                    break;
                case "AppOutPush":
                    break;
                case "Cyber-Preload":
                    // The layouts to fetch must be a JSONArray under bizParam.list; anything else
                    // returns without fetching.
                    if (null == args || null == args.getJSONObject("bizParam")) {
                        return;
                    }
                    JSONObject jsonObject = args.getJSONObject("bizParam");
                    if (!(jsonObject.get("list") instanceof JSONArray)) {
                        return;
                    }
                    JSONArray cybertParams = jsonObject.getJSONArray("list");
                    // Each list entry is passed to CyberCache separately.
                    for (int i = 0; i < cybertParams.size(); i++) {
                        JSONObject cybertParam = cybertParams.getJSONObject(i);
                        CyberCache.getInstance().fetchCyberLayout(cybertParam);
                    }
                    break;
                case "AliPopView":
                    if (args == null || TextUtils.isEmpty(args.getString("url"))) {
                        return;
                    }
                    if (!checkBackgroundScene(args, sceneName)) {
                        return;
                    }
                    // The spm is added at trigger time. The interactive scene is read later, when
                    // the posted runnable runs on Handler_.
                    final String url1 = appendBackgroundSpm(args.getString("url"));
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // With no current interactive scene the pop view is skipped. This path
                            // does not use callBack, so isPopViewOnShow and the list's show count
                            // are not updated.
                            InteractiveScene scene = InteractiveManager.getInstance().getCurrentScene();
                            if (scene != null) {
                                Map<String, Object> params = new HashMap<>();
                                params.put("navStartTime", startTime);
                                PopViewManager.getInstance().show(taskName, sceneName, scene, url1, params);
                            }
                        }
                    });
                    break;
                default:
                    IActionHandler actionHandler = ActionHandlerRegister.get(bean.getActionType());
                    // Registered handlers receive the action params with taskId, sceneName and,
                    // when a condition result exists, its params under PROCESS_PARAM added.
                    if (actionHandler != null && args != null) {
                        args.put("taskId", bean.getId());
                        args.put("sceneName", sceneName);
                        if (conditionResult != null) {
                            args.put("PROCESS_PARAM", conditionResult.params);
                        }
                        // When a display handler's checkCurrentBackgroundScene is set and the
                        // triggering scene is not the current one, the switch exits without
                        // calling the handler.
                        if (actionHandler instanceof DisplayActionHandler) {
                            DisplayActionHandler displayActionHandler = (DisplayActionHandler) actionHandler;
                            if (displayActionHandler.checkCurrentBackgroundScene()) {
                                if (!sceneName.equals(BehaviorManager.getInstance().getCurrentSceneName())) {
                                    break;
                                }
                            }
                            // The worker and runnable id are set on the display handler before
                            // handleAction is called.
                            displayActionHandler.setWorker(this);
                            displayActionHandler.setRunnbaleId(runnableId);
                        }
                        actionHandler.handleAction(args);
                    }
            }
        }
    }

    /**
     * Prefetches the manifest at each url of a JSON array. Anything that is not a JSONArray is
     * ignored. An exception stops the remaining urls and is only printed.
     */
    private void handlePHAManifest(Object manifestConfig) {
        try {
            if (manifestConfig instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray) manifestConfig).size(); i++) {
                    String url = ((JSONArray) manifestConfig).getString(i);
                    PHAManifestManager.getInstance().prefetchManifest(Uri.parse(url));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches each entry's downloaded HTML as "pha_html_" plus its key, skipping entries without a
     * template url. With preloadWebview the download blocks the caller's thread, then a prerender
     * is queued through runInIdle and posted to Handler_. Otherwise the download runs on the
     * background pool.
     */
    private void handleHtmlTemplate(final JSONArray phaTemplateConfig) {
        for (int i = 0; i < phaTemplateConfig.size(); i++) {
            final JSONObject data = phaTemplateConfig.getJSONObject(i);
            if (!TextUtils.isEmpty(data.getString("template"))) {
                final String key = data.getString("key");

                if (data.getBooleanValue("preloadWebview")) {
                    final String html = syncDownload(data.getString("template"));
                    if (!TextUtils.isEmpty(html)) {
                        ResourceCache.getInstance().putHtml("pha_html_" + key, html);
                        runInIdle(new Runnable() {
                            @Override
                            public void run() {
                                Handler_.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Map<String, String> args = new HashMap<>();
                                        // Render args are filled only when preloadResident is set;
                                        // otherwise the prerender gets an empty map.
                                        if (!TextUtils.isEmpty(data.getString("preloadResident"))) {
                                            args.put("preloadResident", data.getString("preloadResident"));
                                            args.put("pha_html", html);
                                            args.put("templateKey", key);
                                            args.put("blackList", data.getString("blackList"));
                                        }
                                        // E.g. preloadVirtualUrl "v/" with key "home" prerenders
                                        // "v/home".
                                        String virtualUrl = data.getString("preloadVirtualUrl") + key;
                                        PreRenderManager.getInstance().triggerRender(virtualUrl, virtualUrl, AppUtil.getApplication(), null, args);
                                    }
                                });
                            }
                        });
                    }
                } else {
                    AliThreadPool.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            String html = syncDownload(data.getString("template"));
                            if (!TextUtils.isEmpty(html)) {
                                ResourceCache.getInstance().putHtml("pha_html_" + key, html);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * The check applies only when checkBackgroudPageName is set. Only its presence matters, not
     * its value, and then the triggering scene must equal the current scene.
     */
    private boolean checkBackgroundScene(JSONObject args, String sceneName) {
        if (args == null || TextUtils.isEmpty(args.getString("checkBackgroudPageName"))) {
            return true;
        }
        return sceneName.equals(BehaviorManager.getInstance().getCurrentSceneName());
    }

    /**
     * Compares the string form of each entry exactly with the scene name. A null array, or a null
     * scene name, finds no match.
     */
    private boolean checkNormalPage(JSONArray normal, String currentSceneName) {
        if (null == normal) {
            return false;
        }

        for (int i = 0; i < normal.size(); i++) {
            if (normal.get(i).toString().equals(currentSceneName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each entry is compiled as a pattern and must match the whole scene name. E.g. "detail.*"
     * matches "detail_page", but "detail" does not.
     */
    private boolean checkRegexPage(JSONArray regex, String currentSceneName) {
        if (null == regex) {
            return false;
        }

        for (int i = 0; i < regex.size(); i++) {
            Pattern pattern = Pattern.compile(regex.get(i).toString());
            if (pattern.matcher(currentSceneName).matches()) {
                return true;
            }
        }
        return false;
    }

    private boolean isAppForeground() {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sp = AppUtil.getApplication().getSharedPreferences("token.txt", 0);
        boolean isAppForeground = sp.getBoolean("isappforeground", true);// 默认true,正常push
        return isAppForeground;
    }

    /**
     * Adds the current page's spm-cnt as the __rhbTrackSpm__ query parameter. It tries
     * SpmDataCenter for the current page name first, then the UT tracker's properties for the top
     * activity. With no spm, or on any exception, the url comes back unchanged.
     */
    private String appendBackgroundSpm(String url) {
        //spm 传递
        try {

            Map args = SpmDataCenter.getInstance().getSpmViewValues(PageUtil.getPageName(), "", 0);
            if (args == null || TextUtils.isEmpty((CharSequence) args.get("spm-cnt"))) {
                args = UTAnalytics.getInstance().getDefaultTracker().getPageProperties(ApmManager.getTopActivity());
            }


            if (args != null && !TextUtils.isEmpty((CharSequence) args.get("spm-cnt"))) {
                String spm = (String) args.get("spm-cnt");
                Uri uri = Uri.parse(url);
                Uri.Builder uriBuilder = uri.buildUpon();
                uriBuilder.appendQueryParameter("__rhbTrackSpm__", spm);
                Uri uri1 = uriBuilder.build();
                url = uri1.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Blocks the calling thread on a synchronous request. On HTTP 200 it returns the body decoded
     * with the platform default charset. Any other status, a null response or an empty body gives
     * an empty string.
     */
    private String syncDownload(String url) {
        byte[] bytedata = null;
        DegradableNetwork degradableNetwork = new DegradableNetwork(AppUtil.getApplication());
        RequestImpl request = new RequestImpl(url);
        Response response = degradableNetwork.syncSend(request, null);
        if (response != null && response.getStatusCode() == HttpURLConnection.HTTP_OK) {
            bytedata = response.getBytedata();
        }
        if (bytedata != null && bytedata.length > 0) {
            return new String(bytedata);
        }
        return "";
    }


    @Override
    public boolean finish() {
        super.finish();
        runningUI.closeTouch();
        runningUI.closePoplayer();
        runningUI.finish();
        return false;
    }
    /**
     * Used by PopView, GlobalTouch, Poplayer, UONE and AppInnerPush. onMessage ignores every
     * message.
     */
    private ShowUICallBack callBack = new ShowUICallBack() {
        @Override
        public void onMessage(ShowUIEvent event) {

        }

        @Override
        public void onShow(ShowUIEvent event) {
            // Set before the null check, so even a null event marks a view as visible.
            isPopViewOnShow = true;
            if (event != null) {
                ComputeMonitor.taskFinish(bean.getId(), true);
            }

            // The list's show count goes up only when the last node of the list shows.
            if (bean.isLastNode) {
                ListData listData = RunTimeManager.getInstance().getListData(bean.getListId());
                if (listData != null) {
                    listData.currentTimes += 1;
                }
            }
        }

        @Override
        public void onClose(ShowUIEvent event) {
            isPopViewOnShow = false;

            // Non-null trackInfo entries are copied as strings. dismissType must be a numeric
            // string: 3 is tracked as a close click, 1 as a dismiss click and 2 as an autoDismiss
            // custom event; other values are not tracked.
            if (event != null && "dismiss".equals(event.getParams().get("type"))) {
                Map<String, String> trackArgs = new HashMap<>();
                if (bean.getActionParam() != null && bean.getActionParam().getJSONObject("trackInfo") != null) {
                    JSONObject trackInfo = bean.getActionParam().getJSONObject("trackInfo");
                    for (String key : trackInfo.keySet()) {
                        if (trackInfo.get(key) != null) {
                            trackArgs.put(key, trackInfo.get(key).toString());
                        }
                    }
                }
                if (3 == Integer.parseInt((String) event.getParams().get("dismissType"))) {
                    trackArgs.put("clickType", "close");
                    DataTrack.getInstance().viewClick("", "RHBGlobalTouch", trackArgs);
                } else if (1 == Integer.parseInt((String) event.getParams().get("dismissType"))) {
                    trackArgs.put("clickType", "dismiss");
                    DataTrack.getInstance().viewClick("", "RHBGlobalTouch", trackArgs);
                } else if (2 == Integer.parseInt((String) event.getParams().get("dismissType"))) {
                    trackArgs.put("clickType", "autoDismiss");
                    DataTrack.getInstance().customEvent("", "RHBGlobalTouch", trackArgs);
                }
            }

            //本地清除
            if (event != null && null != event.getParams() && ("noshow".equals(event.getParams().get("type"))
                    || "error".equals(event.getParams().get("type")))) {
                // A view that did not show or failed removes the task and stops listening at once,
                // without checking the show count.
                ResourceManager.getInstance().remove(bean);
                unregisterEvent();
                return;
            }

            // Otherwise the task is retired once the list has shown more than times times. E.g.
            // with times 2 it is removed on the close after the third show.
            ListData listData = RunTimeManager.getInstance().getListData(bean.getListId());
            if (listData != null && listData.currentTimes > listData.times) {
                ResourceManager.getInstance().remove(bean);
                unregisterEvent();
            }
        }
    };
}
