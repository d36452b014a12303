/*
 * Loads scene definitions from the compressed Orange config key "jarvis_scenes_v3", picks for each
 * scene one solution (online or beta list, then an app-version entry, then a gray-rule, auge or
 * abtest match) and registers it with DAI as a model. Each parse builds temporary collections and
 * then replaces the scene map, trigger-id list and trigger-to-model map, unregistering models
 * whose solution name no longer appears. Debug packages are registered through separate entry
 * points, kept in their own map and registered again on every recheck. One shared instance holds
 * all this state, and its constructor installs the crash listener that receives the beta task list
 * after each parse.
 */
package com.taobao.android.jarviswe.load;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.android.jarviswe.JarvisCoreManager;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.bean.JarvisPkgBean;
import com.taobao.android.jarviswe.tracker.JarvisCrashCaughtListener;
import com.taobao.android.jarviswe.util.AugeUtil;
import com.taobao.android.jarviswe.util.BucketTestUtil;
import com.taobao.android.jarviswe.util.EncodeUtil;
import com.taobao.android.jarviswe.util.JarvisLog;
import com.taobao.android.jarviswe.util.ParseUtil;
import com.taobao.mrt.utils.LogUtil;
import com.taobao.orange.OrangeConfig;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DAIKVStoreage;
import com.tmall.android.dai.WalleSharedKVStore;
import com.tmall.android.dai.internal.behaviorcollect.trigger.TimingTrigger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JarvisPkgLoadManagerV3 implements JarvisPkgLoad{
    /**
     * Created lazily by getInstance, so the crash listener is installed only once per process.
     */
    private static  JarvisPkgLoadManagerV3 instance;
    /**
     * Returned as-is by getPythonJobList.
     */
    private List<String> mPythonJobList = new ArrayList<>();
    /**
     * Trigger ids of the currently valid scenes; replaced in bulk at the end of parseRemotePkg and
     * handed out directly by getTriggerIdList, so copy-on-write lets callers iterate while a parse
     * swaps the contents.
     */
    private CopyOnWriteArrayList<String> mTriggerIdList = new CopyOnWriteArrayList<>();
    /**
     * Maps triggerId to solutionName, filled only for beans where both are non-empty.
     */
    private ConcurrentHashMap<String, String> mTriggerToModelName = new ConcurrentHashMap<>();
    private Map<String, List<String>> mScenesToSolutions = new HashMap<>();

    /**
     * Scene name to registered bean. parseRemotePkg reuses an entry unchanged while its
     * publishVersion stays the same, and the four-argument debug path also stores beans here under
     * a test id.
     */
    private ConcurrentHashMap<String, JarvisPkgBean> mSceneValidMap = new ConcurrentHashMap<String, JarvisPkgBean>();
    /**
     * Debug beans keyed by their sceneName; reCheckPkgInfo registers each of them again after
     * every remote parse.
     */
    private ConcurrentHashMap<String, JarvisPkgBean> mDebugPkgs = new ConcurrentHashMap<String, JarvisPkgBean>();
    /**
     * Receives the "+task"/"-task" list built during each parse through setBetaList.
     */
    private JarvisCrashCaughtListener mCrashCaughtListener = new JarvisCrashCaughtListener();
    /**
     * Assigned a fresh list at the start of each parseRemotePkg and appended to only inside that
     * parse, through addCrashCaughtRecordIfNeed.
     */
    private ArrayList<String> crashCaughtTaskNames;
    private JarvisPkgLoadManagerV3(){
        MotuCrashReporter.getInstance().setCrashCaughtListener(mCrashCaughtListener);
    }

    /**
     * Synchronized on the class so that concurrent first calls still create a single instance.
     */
    public synchronized static  JarvisPkgLoadManagerV3 getInstance(){
        if(instance == null){
            instance = new JarvisPkgLoadManagerV3();
        }
        return instance;
    }

    @Override
    public void reCheckPkgInfo() {
        JarvisLog.inf("JarvisPkgLoadManagerV3", "update configs");

        // A null result from the decoder makes parseRemotePkg return early, leaving the previous
        // registrations and maps untouched.
        JSONObject scenes = getScenesConfigJsonObject();
        parseRemotePkg(scenes);

        // Debug packages are registered after the remote parse, so a debug model that the parse
        // unregistered by solution name is registered again.
        try {
            if (mDebugPkgs != null && mDebugPkgs.size() > 0) {
                for (Map.Entry<String, JarvisPkgBean> entry : mDebugPkgs.entrySet()) {
                    updatePythonEngine(entry.getValue());
                }
            }

            // The timing trigger is told about model changes only when at least one scene is
            // valid; any failure in this block is only printed.
            if (mSceneValidMap.size() > 0) {
                TimingTrigger.getInstance().onModelUpadated();
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void addDebugConfigs(String configs){
        reCheckPkgInfoWithDebug(configs);
    }

    /**
     * Reads the raw string with "" as default and lets EncodeUtil turn the compressed payload into
     * JSON.
     */
    public JSONObject getScenesConfigJsonObject(){
        //在线配置为压缩格式
        String configJson =  OrangeConfig.getInstance().getCustomConfig("jarvis_scenes_v3", "");
        JSONObject scenesJsonObject = EncodeUtil.decodeOrangeCompressConfigToJSON(configJson);
        return scenesJsonObject;
    }
    /**
     * 解析在线场景配置, 注册各场景命中的 solution 并更新有效场景索引表
     * @param scenes
     * @return
     */
    private boolean parseRemotePkg(JSONObject scenes) {
        // Returning here keeps every earlier registration active, because no state has been
        // changed yet.
        if (null == scenes) {
            JarvisLog.e("JarvisPkgLoadManagerV3", "remote config empty");
            return false;
        }

        // 每次解析重新收集 beta 相关的任务名
        crashCaughtTaskNames = new ArrayList<String>();

        // URL and md5 lists are always appended in pairs, so index i of both lists describes the
        // same CDN config; both go to cleanResourceFile at the end.
        ArrayList<String> cdnJobUrlList = new ArrayList<String>();
        ArrayList<String> cdnJobUrlMd5List = new ArrayList<String>();
        // Everything is built in temporaries first, so a scene that throws halfway simply drops
        // out of the new state instead of leaving half-written entries.
        ArrayList<String> tmpTriggerIdList = new ArrayList<String>();
        HashMap<String, String> tmpTriggerToModelNameMap = new HashMap<String, String>();
        HashMap<String, JarvisPkgBean> tmpSceneValidMap = new HashMap<String, JarvisPkgBean>();

        // The same app version is used for every scene of this parse.
        String curVersion = JarvisEngine.getInstance().getAppVersion();
        Iterator iterator = scenes.keys();
        while (iterator.hasNext()) {
            String sceneName = (String) iterator.next();
            JSONObject value = scenes.optJSONObject(sceneName);
            try {
                if (value == null) {
                    JarvisLog.e("JarvisPkgLoadManagerV3", "Parse scene config err, name:" + sceneName);
                    continue;
                }

                String publishVersion = value.optString("publishVersion");
                // Scenes without a publishVersion are skipped, so they vanish from the valid map
                // and their model can be unregistered below.
                if (TextUtils.isEmpty(publishVersion)) {
                    continue;
                }

                // Unchanged publishVersion means reuse: the bean is neither reparsed nor
                // registered again and keeps its earlier bucket result, e.g. "3" to "3" reuses it
                // while "3" to "4" goes through parseSceneObj.
                JarvisPkgBean pkg = mSceneValidMap.get(sceneName);
                if (pkg != null && pkg.publishVersion.equals(publishVersion)) {
                    tmpSceneValidMap.put(sceneName, pkg);
                    addCrashCaughtRecordIfNeed(pkg);
                    if (!TextUtils.isEmpty(pkg.triggerId)) {
                        tmpTriggerIdList.add(pkg.triggerId);
                        if(!TextUtils.isEmpty(pkg.solutionName)) {
                            tmpTriggerToModelNameMap.put(pkg.triggerId, pkg.solutionName);
                        }
                    }
                    if (pkg.isCdnConfig != null && pkg.isCdnConfig.equals("true")) {
                        cdnJobUrlList.add(pkg.configCdnUrl);
                        cdnJobUrlMd5List.add(pkg.configCdnMd5);
                    }
                    continue;
                }

                // A changed or new scene counts only if DAI registration succeeds; a failed
                // registration leaves the scene out of every derived list.
                pkg = parseSceneObj(sceneName, value, curVersion);
                if (pkg != null && registerToEngine(pkg)) {
                    addCrashCaughtRecordIfNeed(pkg);
                    tmpSceneValidMap.put(sceneName, pkg);
                    if (pkg.isCdnConfig != null && pkg.isCdnConfig.equals("true")) {
                        cdnJobUrlList.add(pkg.configCdnUrl);
                        cdnJobUrlMd5List.add(pkg.configCdnMd5);
                    }
                    if (!TextUtils.isEmpty(pkg.triggerId)) {
                        tmpTriggerIdList.add(pkg.triggerId);
                        if(!TextUtils.isEmpty(pkg.solutionName)) {
                            tmpTriggerToModelNameMap.put(pkg.triggerId, pkg.solutionName);
                        }
                    }
                    /**
                     * 写入当前模型的版本信息
                     */
                    writeModelVersionsToCache(pkg);
                }
            }catch (Throwable e){
                // The catch sits inside the loop, so one broken scene does not stop the rest.
                e.printStackTrace();
            }
        }
        mCrashCaughtListener.setBetaList(crashCaughtTaskNames);
        // 解除上次注册的模型
        Enumeration<String> keys = mSceneValidMap.keys();
        while (keys.hasMoreElements()) {
            String sceneName = keys.nextElement();
            JarvisPkgBean pkg = mSceneValidMap.get(sceneName);
            boolean stillValid = false;
            for (JarvisPkgBean newPkg : tmpSceneValidMap.values()) {
                if (newPkg.solutionName != null && newPkg.solutionName.equals(pkg.solutionName)) {
                    stillValid = true;
                    break;
                }
            }
            if (!stillValid) {
                DAI.unregisterModel(pkg.solutionName);
            }
        }

        mSceneValidMap.clear();
        mSceneValidMap.putAll(tmpSceneValidMap);
        //4.Derivative information
        //current trigger list and current triggerid list
        mTriggerIdList.clear();
        mTriggerIdList.addAll(tmpTriggerIdList);
        //TriggerToModelName
        mTriggerToModelName.clear();
        mTriggerToModelName.putAll(tmpTriggerToModelNameMap);

        //5.Clear the resource of the temporary file
        JarvisResourceManager.getInstance().cleanResourceFile(JarvisResourceManager.JarvisResourceType.RESOURCE_SCENE_CONFIG,cdnJobUrlList,cdnJobUrlMd5List);
        return  true;
    }

    /**
     * 按 online/beta 配置及分桶规则解析场景, 返回命中的 solution
     *
     * @param sceneName
     * @param scene  场景
     * @param version 应用版本
     * @return
     */
    private JarvisPkgBean parseSceneObj(String sceneName,@NonNull JSONObject scene, String version) {
        // Versions that parse below 1, including unparsable ones that fall back to -1, reject the
        // scene.
        if (ParseUtil.parseVersionToLong(version, -1) < 1) {
            JarvisLog.e("JarvisPkgLoadManagerV3", "invalid appVersion: " + version);
            return null;
        }

        // sceneId is required; it keys the beta ratio bucket and is copied into ea1.
        String sceneId = scene.optString("sceneId");
        if (TextUtils.isEmpty(sceneId)) {
            return null;
        }

        boolean isBeta = false;
        JSONObject solutions;
        String isBetaStr = scene.optString("isBeta");
        String ratio = scene.optString("ratio");
        JSONObject onlineConfig = scene.optJSONObject("online");
        JSONObject betaConfig = scene.optJSONObject("beta");

        // Beta is chosen only when isBeta is "true" and this device falls inside the ratio for the
        // sceneId; if beta is chosen but has no "beta" object, the scene yields null and there is
        // no fallback to online.
        if (isBetaStr != null && isBetaStr.equals("true") && BucketTestUtil.isInBetaVersion(ratio, sceneId)) {
            isBeta = true;
            solutions = betaConfig;
        } else {
            solutions = onlineConfig;
        }

        if (solutions == null) {
            return null;
        }

        // publishVersion comes from the scene itself, while isCdnConfig and the version arrays
        // come from the chosen online or beta block.
        String publishVersion = scene.optString("publishVersion");
        String isCDN = solutions.optString("isCdnConfig");
        JSONArray cdnScenes = solutions.optJSONArray("appVersionsCdn");
        JSONArray localScenes = solutions.optJSONArray("appVersionsLocal");

        // Filled with just the condition for a local entry, or with condition, url and md5 for a
        // CDN entry, which is why sizes 1 and 3 are checked below.
        ArrayList<String> conditionAndUrls = new ArrayList<String>();
        JSONObject curSceneConfig = getFullSceneConfigFromOrangeScene(solutions, version, conditionAndUrls);
        if (curSceneConfig == null) {
            return null;
        }
        //3.get ab config
        JSONArray solutionsArr = curSceneConfig.optJSONArray("abConfigs");
        // A version entry without abConfigs yields no bean.
        if (solutionsArr == null) {
            return null;
        }
        String abtestName = curSceneConfig.optString("abtestName");
        String hitType = curSceneConfig.optString("hitType");
        String abtestType = curSceneConfig.optString("abtestType");
        String hashSeed = curSceneConfig.optString("hashSeed");
        String bucketMode = curSceneConfig.optString("bucketMode");
        String totalBuckets = curSceneConfig.optString("totalBuckets");
        JSONObject walle = curSceneConfig.optJSONObject("walleCongfig");
        //according order to hit scene config
        for (int i = 0; i < solutionsArr.length(); i++) {
            JSONObject scObj = solutionsArr.optJSONObject(i);
            if (scObj != null) {
                String forceGrayAppVersion = scObj.optString("forceGrayAppVersion");
                // Elements marked forceGrayAppVersion "true" are ignored unless the app itself is
                // a beta build.
                if (!TextUtils.isEmpty(forceGrayAppVersion)
                        && forceGrayAppVersion.equals("true")
                        && !JarvisEngine.getInstance().isAppIsBetaVersion()) {
                    continue;
                }

                // The bucket comes from the abtest settings and the device utdid and is turned
                // into a string to compare with the comma-separated abtest values.
                String abtestId = "" + BucketTestUtil.getBucketId(abtestName, abtestType, hashSeed, bucketMode, BucketTestUtil.getUtdid(), totalBuckets);
                // A matching tppUIDABGrayRule wins; hitType matching runs only when no rule
                // matched.
                JarvisPkgBean pkgBean = parsePkgBeanByRule(solutionsArr,abtestId);

                if (pkgBean == null) {
                    pkgBean = parsePkgBeanByHitType(solutionsArr, hitType,abtestId);
                }
                if(pkgBean!= null) {
                    pkgBean.isBeta = isBeta;
                    pkgBean.ratio = ratio;
                    pkgBean.publishVersion = publishVersion;
                    pkgBean.isCdnConfig = isCDN;
                    pkgBean.appVersionsCdn = cdnScenes;

                    // Size 1 means a local entry with only a condition; size 3 adds the CDN url
                    // and md5 used later for cleanup.
                    if (conditionAndUrls.size() >= 1){
                        pkgBean.condition = conditionAndUrls.get(0);
                    }
                    if(conditionAndUrls.size() == 3) {
                        pkgBean.configCdnUrl = conditionAndUrls.get(1);
                        pkgBean.configCdnMd5 = conditionAndUrls.get(2);
                    }

                    pkgBean.appVersionsLocal = localScenes;
                    pkgBean.sceneName = sceneName;
                    pkgBean.abtestName = abtestName;
                    pkgBean.abtestType = abtestType;
                    pkgBean.hashSeed = hashSeed;
                    pkgBean.bucketMode = bucketMode;
                    pkgBean.totalBuckets = totalBuckets;
                    pkgBean.walleConfig = walle;

                    // merge ea1, 失败时继续匹配下一个配置
                    try {
                        if (pkgBean.ea1 == null) {
                            pkgBean.ea1 = new JSONObject();
                        }
                        pkgBean.ea1.put("jarvis_isBeta",pkgBean.isBeta+"");
                        pkgBean.ea1.put("jarvis_version",JarvisEngine.getInstance().getAppVersion());
                        pkgBean.ea1.put("jarvis_abtestId",abtestId);
                        pkgBean.ea1.put("jarvis_abtestType",abtestType);
                        pkgBean.ea1.put("jarvis_abtestName",abtestName);
                        pkgBean.ea1.put("jarvis_sceneName",sceneName);
                        if(sceneId!=null && sceneId.length()>0){
                            pkgBean.ea1.put("jarvis_sceneId",sceneId);
                        }

                        // The merged ea1 is also stored in DAI memory under the task name so other
                        // components can read it by taskName.
                        DAIKVStoreage.putToMemory(pkgBean.taskName, "jarvis_solution_ea1", pkgBean.ea1.toString());
                        return pkgBean;
                    } catch (Exception e) {
                    }
                }
             }
        }
        return null;
    }

    /**
     * 根据 tppUIDABGrayRule 规则解析
     * @param solutionsArr
     * @param userTargetValue
     * @return
     */
    private JarvisPkgBean parsePkgBeanByRule(JSONArray solutionsArr,String userTargetValue ) {

        // Returns the first usable element whose gray rule matches; elements without a rule are
        // logged and skipped.
        for (int i = 0; i < solutionsArr.length(); i++) {
            JSONObject scObj = solutionsArr.optJSONObject(i);
            if (scObj == null) {
                JarvisLog.e("JarvisPkgLoadManagerV3", "Parse solution not a object");
                continue;
            }

            if ("true".equals(scObj.optString("forceGrayAppVersion"))
                    && !JarvisEngine.getInstance().isAppIsBetaVersion()) {
                continue;
            }

            JSONObject tppUIDABGrayRule = scObj.optJSONObject("tppUIDABGrayRule");
            if(tppUIDABGrayRule == null) {
                JarvisLog.e("JarvisPkgLoadManagerV3", "No rule to match.");
                continue;
            }
            
            if(BucketTestUtil.isMatchTPPUserIdABGrayRule(tppUIDABGrayRule)) {
                return parseJVSBean(scObj, userTargetValue,false);
            }
        }
        return null;
    }
    /**
     * 解析配置
     * @param solutionsArr
     * @param hitType
     * @return
     */
    private JarvisPkgBean parsePkgBeanByHitType(JSONArray solutionsArr,String hitType,String abtestId) {

        // optString gives "" for a missing hitType, so every value other than "auge" and
        // "auge+abtest" ends in plain abtest matching through the empty else branch.
        boolean matchByAuge = (hitType != null && hitType.equals("auge"));
        boolean matchByAbTest = (hitType == null || hitType.equals("abtest"));
        boolean matchByMixed = (hitType != null && hitType.equals("auge+abtest"));

        for (int i = 0; i < solutionsArr.length(); i++) {
            JSONObject scObj = solutionsArr.optJSONObject(i);
            if (scObj == null) {
                JarvisLog.e("JarvisPkgLoadManagerV3", "Parse solution not a object");
                continue;
            }
            if ("true".equals(scObj.optString("forceGrayAppVersion"))
                    && !JarvisEngine.getInstance().isAppIsBetaVersion()) {
                continue;
            }
            // 若为 auge 类型, 则只命中第一个 auge 配置
            if (matchByAuge) {
                String augeGroup = scObj.optString("augeGroup", null);
                if (augeGroup != null && AugeUtil.getAugeMatch(augeGroup)) {
                    return parseJVSBean(scObj,abtestId,false);
                } else {
                    return null;
                }
            } else if (matchByMixed) {
                // Mixed mode skips elements outside a matching auge group and then applies the
                // abtest check to the rest.
                String augeGroup = scObj.optString("augeGroup", null);
                // 若命中了 auge 组, 再从 abtest 配置中命中
                if (augeGroup != null && AugeUtil.getAugeMatch(augeGroup)) {
                    // noop, auge 组满足条件, 解析 abtest 规则
                } else {
                    continue;
                }
            }else{
                if(matchByAbTest){
                    // noop
                }
            }

            if (TextUtils.isEmpty(abtestId)) {
                return null;
            } else {
                String abtest = scObj.optString("abtest", null);
                if(TextUtils.isEmpty(abtest)){
                    JarvisLog.e("JarvisPkgLoadManagerV3", "Parse solution not have abtest field");
                    continue;
                }
                // Values are split on commas and compared exactly, without trimming, e.g. abtest
                // "1, 2" with bucket "2" gives "1" and " 2" and does not match.
                String[] sceneTargetValues = abtest.split(",");

                List tValues = Arrays.asList(sceneTargetValues);

                 if (tValues.contains(abtestId)) {
                     return parseJVSBean(scObj,abtestId,false);
                 }

            }
        }
        return null;
    }
    /**
     * 获取场景配置 --cdn
     *
     * @param sceneConfig
     * @param version 当前版本
     * @return
     */
    private JSONObject getFullSceneConfigFromOrangeScene(@NonNull JSONObject sceneConfig, String version ,ArrayList<String> conditionAndUrls) {

        // Both branches use the first entry whose conditionTree accepts the app version; a CDN
        // entry is downloaded and parsed, while a local entry is itself the scene config.
        String isCdnConfig = sceneConfig.optString("isCdnConfig");
        JSONObject curSceneConfig = null;

        try {
            JSONArray scenes;
            if ("true".equals(isCdnConfig)) {
                scenes = sceneConfig.optJSONArray("appVersionsCdn");

                // A CDN block without version entries gives no config.
                if (scenes == null || scenes.length() <= 0) {
                    return null;
                }

                for (int i = 0; i < scenes.length(); i++) {
                    JSONObject scene = scenes.optJSONObject(i);
                    if(scene == null) {
                       continue;
                    }
                    String condition = scene.optString("condition");
                    JSONObject conditionTree = scene.optJSONObject("conditionTree");
                    String md5 = scene.optString("md5");
                    String url = scene.optString("url");

                    if (BucketTestUtil.checkVersionRule(conditionTree,version)) {
                        // If the matching entry's content cannot be obtained the method gives up
                        // and does not try later entries.
                        String curSceneConfigStr = JarvisResourceManager.getInstance().getResourceContent(JarvisResourceManager.JarvisResourceType.RESOURCE_SCENE_CONFIG,url,md5);
                        if(curSceneConfigStr == null){
                            return null;
                        }
                        curSceneConfig = new JSONObject(curSceneConfigStr);
                        // The three values are added only after the JSON parsed, so the list holds
                        // 0, 1 or 3 items and never a partial CDN set.
                        conditionAndUrls.add(condition);
                        conditionAndUrls.add(url);
                        conditionAndUrls.add(md5);
                        break;
                    }
                }

            } else {
                // A missing appVersionsLocal array throws inside the try, and the method then
                // returns null.
                scenes = sceneConfig.optJSONArray("appVersionsLocal");

                for (int i = 0; i < scenes.length(); i++) {
                    JSONObject scene = scenes.optJSONObject(i);
                    if(scene == null){
                        continue;
                    }
                    String condition = scene.optString("condition");
                    JSONObject conditionTree = scene.optJSONObject("conditionTree");

                    if (BucketTestUtil.checkVersionRule(conditionTree,version)) {
                        curSceneConfig = scene;
                        conditionAndUrls.add(condition);
                        break;
                    }
                }
            }
        }catch (Throwable e){
            // Any failure is printed and leads to a null result unless a config was already
            // chosen.
            e.printStackTrace();
        }
        return curSceneConfig;
    }

    /**
     * 直接传入Json对象, 构建 JarvisPkgBean
     * "resource" 可以是资源名字符串或者 JSONObject
     * @param object
     * @return
     */
    @Nullable
    public JarvisPkgBean parseJVSBean(JSONObject object, String abtestId,boolean fromBeta) {
        // isBeta and hasBeta start as false; parseSceneObj sets isBeta afterwards and nothing here
        // sets hasBeta.
        JarvisPkgBean pkg = new JarvisPkgBean();
        pkg.solutionName = object.optString("solutionName");
        pkg.beta = object.optJSONObject("beta");
        if(object.has("selected")) {
            pkg.isSelected = object.optBoolean("selected");
        }
        pkg.isBeta = false;
        pkg.hasBeta = false;

        try {
            pkg.ea1 = object.optJSONObject("ea1");
        }catch (Exception e){
        }

        pkg.url = object.optString("url");
        pkg.taskName = object.optString("taskName");
        pkg.mmd5 = object.optString("mmd5");
        pkg.version = object.optString("version");
        // trigger defaults to "", which makes the JSONArray parse below throw and leaves triggerId
        // unset.
        pkg.trigger = object.optString("trigger","");
        pkg.cln = object.optString("cln","");
        pkg.resource = getResourceObject(object);
        pkg.solutionConfig = object.optJSONObject("solutionConfig");
        pkg.mix = object.optJSONObject("mix");
        pkg.augeGroup = object.optString("augeGroup");
        pkg.abtest = object.optString("abtest");
        pkg.forceGrayAppVersion = object.optString("forceGrayAppVersion");

        //解析triggerId
        try{
            JSONArray array = new JSONArray(pkg.trigger);
            JSONObject obj = array.optJSONObject(0);
            String eventType = obj.optString("t");
            if("jt".equals(eventType)){
                JSONObject de = obj.optJSONObject("de");
                JSONArray pgin = de.optJSONArray("pgin");
                String triggerPage = pgin.optString(0);
                String triggerEvent = de.optString("eid");
                pkg.triggerId = triggerPage + "#" + triggerEvent;
            }
        }catch (Exception e){
            Log.e("jarvis","parse config e "+e.getMessage());
        }
        return pkg;
    }

    /**
     * An object resource is kept only if it contains "furl"; a string is treated as a resource
     * name, looked up in the Orange config and parsed, and a parse error leaves null.
     */
    private JSONObject getResourceObject(JSONObject object) {
        JSONObject resource = null;

        if (object.has("resource")) {

            Object jo = object.opt("resource");

            if ((jo instanceof JSONObject) && (object.optJSONObject("resource") != null)) {

                JSONObject jObject = object.optJSONObject("resource");
                if (jObject.has("furl")) {
                    resource = jObject;
                }
            } else if ((jo instanceof String) && (object.optString("resource") != null)) {
                String resourceStr = JarvisCoreManager.getInstance().getOrangeConfig().getResourceByName(object.optString("resource"));
                try {
                    resource = new JSONObject(resourceStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return resource;
    }

    /**
     * Turns any exception from registration into false, so parseRemotePkg simply skips the scene.
     */
    private boolean registerToEngine(JarvisPkgBean pkg) {

        boolean registerResult = false;

        try {
            registerResult = updatePythonEngine(pkg);
        } catch (Exception e) {
            registerResult = false;
        }

        return registerResult;
    }

    public boolean updatePythonEngine(JarvisPkgBean pkg) {

        // Builds the model description with fastjson, since that is the type DAI.registerModel
        // takes, starting from fixed defaults and then adding the bean's own fields.
        com.alibaba.fastjson.JSONObject solution = new com.alibaba.fastjson.JSONObject();
        boolean success = false;
        try {
            solution.put("n", pkg.solutionName);
            solution.put("backend", "utlink");

            solution.put("ena", 10000);
            com.alibaba.fastjson.JSONObject pvida = new com.alibaba.fastjson.JSONObject();
            pvida.put("r", 1);
            pvida.put("w", 1);
            pvida.put("wv", 10);
            pvida.put("ws", 10000);
            solution.put("dc", pvida);
            solution.put("furl", pkg.url);
            solution.put("minv", 1);
            solution.put("mmd5", pkg.mmd5);

            solution.put("cln", pkg.cln);
            if (pkg.ea1 != null) {
                solution.put("ea1", pkg.ea1.toString());
            }

            // A computed triggerId is sent as "na"; otherwise the raw trigger string is parsed and
            // sent as "t".
            if (!TextUtils.isEmpty(pkg.triggerId)) {
                solution.put("na", pkg.triggerId); //trigger define
            } else {
                solution.put("t", com.alibaba.fastjson.JSONArray.parseArray(pkg.trigger));
            }
            solution.put("r", pkg.resource);

            // mix 配置
            ParseUtil.putJSONObjectToMap(pkg.mix, solution);
            // walle 配置
            ParseUtil.putJSONObjectToMap(pkg.walleConfig, solution);
            // solution 配置
            ParseUtil.putJSONObjectToMap(pkg.solutionConfig, solution);

            int result = DAI.registerModel(solution);
            LogUtil.i("JarvisPkgLoadManagerV3", "register dai model:" + pkg.solutionName + "  ; result: " + result);
            // Only a result of 0 counts as success; every other code is reported to AppMonitor as
            // the failure code.
            if(result == 0){
                AppMonitor.Alarm.commitSuccess("jarvis", "register");
                success = true;
            }else{
                AppMonitor.Alarm.commitFail("jarvis", "register", ""+result, "Register failure");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * 写入当前模型的版本信息
     * @param pkg
     */
    private void writeModelVersionsToCache(JarvisPkgBean pkg) {
        try {
            // Writes one entry per model key found in resource.versions, e.g.
            // {"versions":{"m1":"2"}} gives put("m1","version","2").
            if (pkg.resource == null || pkg.resource.optJSONObject("versions") == null) {
                return;
            }

            JSONObject versions = pkg.resource.getJSONObject("versions");
            Iterator<String> it = versions.keys();
            while (it.hasNext()) {
                String key = it.next();
                WalleSharedKVStore.put(key, "version", versions.getString(key));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }



    /**
     * Takes a JSON array of debug objects and registers each one on its own; successful ones go
     * only to mDebugPkgs, not to the scene map, so trigger lookups do not see them, and one
     * exception stops the remaining elements.
     */
    public void reCheckPkgInfoWithDebug(String debugJarvisBeanStr) {
        JarvisLog.inf("JarvisPkgLoadManagerV3","update configs");

        try {

            JSONArray jsonArray = new JSONArray(debugJarvisBeanStr);

            for(int i=0;i<jsonArray.length();i++) {

                JSONObject debugObj = jsonArray.getJSONObject(i);

                JarvisPkgBean debugPkg = JarvisPkgLoadManager.getInstance().parseDebugJVSBean(debugObj);
                boolean result = updatePythonEngine(debugPkg);
                if (result) {
                    mDebugPkgs.put(debugPkg.sceneName, debugPkg);
                    writeModelVersionsToCache(debugPkg);
                    TimingTrigger.getInstance().onModelUpadated();
                }
            }
        }catch (Exception e){
            JarvisLog.e("JarvisPkgLoadManagerV3","debug config err: " + e.getMessage());
        }
    }

    /**
     * Also stores the bean in the scene map under testId, so trigger and scene lookups find it
     * until the next parseRemotePkg rebuilds that map from the remote config.
     */
    public boolean reCheckPkgInfoWithDebug(String taskName,String testId,String toolKey, JSONObject object) {

        boolean result = false;
        try {
            JarvisPkgBean debugPkg = JarvisPkgLoadManager.getInstance().parseDebugJVSBean(object);
            result = updatePythonEngine(debugPkg);

            if (result) {
                mDebugPkgs.put(debugPkg.sceneName, debugPkg);
                mSceneValidMap.put(testId,debugPkg);
                writeModelVersionsToCache(debugPkg);
                TimingTrigger.getInstance().onModelUpadated();
            }
        }catch (Throwable e){
            JarvisLog.e("JarvisPkgLoadManagerV3","debug config err: " + e.getMessage());
        }
        return result;
    }

    /**
     * Beta beans are listed as "+taskName" and beans that only have a beta as "-taskName"; other
     * beans add nothing.
     */
    private  void  addCrashCaughtRecordIfNeed(JarvisPkgBean bean) {
        if (bean.isBeta) {
            crashCaughtTaskNames.add("+" + bean.taskName);
        }else if (bean.hasBeta) {
            crashCaughtTaskNames.add("-" + bean.taskName);
        }
    }

    @Override
    public List<String> getTriggerIdList(){
        // Returns the field itself, so callers see later replacements made by parseRemotePkg.
        return mTriggerIdList;
    }
    @Override
    public JarvisPkgBean getRegisterBeanForTriggerId(String triggerId){
        // Linear scan that returns the first bean with this triggerId in map iteration order.
        for(Map.Entry<String,JarvisPkgBean> entry:mSceneValidMap.entrySet()) {
            JarvisPkgBean pkg = entry.getValue();
            if(pkg.triggerId != null && pkg.triggerId.equals(triggerId)){
                return pkg;
            }
        }
        return null;
    }
    @Override
    public Map<String,String> getTriggerToModelName(){
        return  mTriggerToModelName;
    }

    @Override
    public Map<String, String> sceneModelVersion(String sceneName) {
        // Reads walleConfig.r.versions into a new map; an unknown scene, a missing "r" or missing
        // versions all end in the catch and return null.
        try {
            JSONObject walleConfig = mSceneValidMap.get(sceneName).walleConfig;
            if (walleConfig == null) {
                return null;
            }
            JSONObject r = walleConfig.getJSONObject("r");
            HashMap<String, String> version = new HashMap<>();
            JSONObject versions = r.optJSONObject("versions");
            Iterator<String> it = versions.keys();
            while(it.hasNext()) {
                String key = it.next();
                version.put(key, versions.getString(key));
            }
            return  version;
        } catch (Throwable e) {
            return null;
        }
    }

    public JarvisPkgBean getRegisterBeanForScene(String scene){
        // Direct lookup; debug beans are found here only under the testId given to the
        // four-argument reCheckPkgInfoWithDebug.
        return mSceneValidMap.get(scene);
    }

    public List<String> getPythonJobList() {
        return mPythonJobList;
    }
}
