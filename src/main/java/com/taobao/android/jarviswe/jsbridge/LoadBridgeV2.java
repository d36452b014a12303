/*
 * Handles a debug page's bridge calls for listing, choosing and inspecting scene solutions.
 * getTaskList parses the scene config into mAllSolutions: for each scene it picks the beta or
 * online channel, takes the newest app-version entry not above the running version, marks the
 * bucket-selected solution, then adds debug packages and returns the list as JSON. setTask and
 * getTaskDetail look beans up in that map, so they report an error until getTaskList has run past
 * config parsing. A choice made by setTask is kept in mDebugSolutions and overrides the selected
 * flags of later listings.
 */
package com.taobao.android.jarviswe.jsbridge;

import android.support.annotation.NonNull;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.taobao.android.jarviswe.JarvisCoreManager;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.bean.JarvisPkgBean;
import com.taobao.android.jarviswe.bean.JarvisPkgBeanV2;
import com.taobao.android.jarviswe.load.JarvisPkgLoadManager;
import com.taobao.android.jarviswe.load.JarvisPkgLoadManagerV2;
import com.taobao.android.jarviswe.util.BucketTestUtil;
import com.taobao.android.jarviswe.util.JarvisLog;
import com.taobao.android.jarviswe.util.ParseUtil;
import com.tmall.android.dai.DAI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadBridgeV2 {
    private static LoadBridgeV2 instance;
    /**
     * Maps each scene name to its parsed solution beans. It is null until a getTaskList call gets
     * past config parsing, and each such call replaces it with a new map.
     */
    private Map<String, List<JarvisPkgBeanV2>> mAllSolutions;
    /**
     * Holds the other channel's solutions found for beta scenes during parsing. It is cleared at
     * the start of each getTaskList, and setTask searches it by task name alone as a fallback.
     */
    private ArrayList<JarvisPkgBeanV2> mAllBetaSolution = new ArrayList<JarvisPkgBeanV2>();
    /**
     * convertToTaskListFormat appends one task name here for every listed solution. This class
     * never clears the list.
     */
    public ArrayList<String> mAllSolutionNames = new ArrayList<String>();
    /**
     * Maps a scene name to the solution last chosen by setTask. It is kept across getTaskList
     * calls, and convertToTaskListFormat reads it to recompute the selected flags.
     */
    private Map<String, JarvisPkgBeanV2> mDebugSolutions = new HashMap<>();

    private LoadBridgeV2() {

    }

    /**
     * Creates the single instance lazily. The method is synchronized, so concurrent first calls
     * still produce only one instance.
     */
    public static synchronized LoadBridgeV2 getInstance() {
        if (instance == null) {
            instance = new LoadBridgeV2();
        }
        return instance;
    }

    /**
     * params is not read. On success the callback receives the task list under resultData. An
     * error is reported when the config cannot be parsed, when no scene produced any solution, or
     * when any other exception is thrown.
     */
    public void getTaskList(String params, WVCallBackContext callback) {
        try {
            String sceneConfigV2 = JarvisCoreManager.getInstance().getOrangeConfig().getSceneConfigV2();
            JSONObject scenes = null;
            try {
                // Unparsable config is reported through the callback as an error, and mAllSolutions
                // keeps its previous contents.
                scenes = new JSONObject(sceneConfigV2);
            } catch (JSONException e) {
                callback.error();
                return;
            }
            // The map is rebuilt from scratch on each call, so scenes removed from the config
            // disappear. The beta extras are cleared before parsing refills them.
            mAllSolutions = new HashMap<>();
            mAllBetaSolution.clear();
            String appVersion = JarvisEngine.getInstance().getAppVersion();
            Iterator<String> sceneNames = scenes.keys();
            while (sceneNames.hasNext()) {
                String sceneName = sceneNames.next();
                JSONObject sceneObj = scenes.optJSONObject(sceneName);
                if (sceneObj == null) {
                    // invalid scene
                    return;
                }

                // A scene that fails any check inside parseSceneObj is simply left out of the map,
                // and the loop goes on to the next scene.
                parseSceneObj(mAllSolutions, sceneName, sceneObj, appVersion);
            }

            // Debug packages are added after the config scenes. A debug package whose key equals a
            // scene name replaces that scene's solutions with a one-element list.
            Map<String, JarvisPkgBean> debugPkgs = JarvisPkgLoadManager.getInstance().getDebugPkgs();
            if (debugPkgs != null && debugPkgs.size() > 0) {
                for (Map.Entry<String, JarvisPkgBean> stringJarvisPkgBeanEntry : debugPkgs.entrySet()) {
                    // 调试包以未经类型检查的方式放入方案列表
                    List jvsBeans = new ArrayList<>();
                    jvsBeans.add(stringJarvisPkgBeanEntry.getValue());
                    ((Map) mAllSolutions).put(stringJarvisPkgBeanEntry.getKey(), jvsBeans);
                }
            }
            // Scenes whose bean list is empty produce no entry, so a config in which every scene
            // was dropped leads to the error message below.
            JSONArray taskList = convertToTaskListFormat();
            if (taskList != null && taskList.length() > 0) {
                WVResult ret = new WVResult();
                ret.addData("resultData", taskList);
                callback.success(ret);
                return;
            }
            callback.error("Jarvis还未注册完成，请稍后重试");
        } catch (Exception e) {
            // Other exceptions are printed and reported through the callback as an error.
            e.printStackTrace();
            callback.error();
        }
    }

    private void parseSceneObj(Map<String, List<JarvisPkgBeanV2>> solutions, String sceneName,
                               @NonNull JSONObject sceneObj, String appVersion) throws JSONException {
        // The app version must parse to at least 1. Otherwise the scene is dropped before any of
        // its config is read.
        long appVersionNumber = ParseUtil.parseVersionToLong(appVersion, -1);
        if (appVersionNumber < 1) {
            // invalid app version
            JarvisLog.e("JarvisPkgLoadManagerV2", "invalid appVersion: " + appVersion);
            return;
        }
        JarvisPkgBeanV2 jarvisPkgBeanV2 = new JarvisPkgBeanV2();
        String sceneId = null;
        if (sceneObj.has("beta")) {
            jarvisPkgBeanV2.beta = sceneObj.optJSONObject("beta");
            if (jarvisPkgBeanV2.beta != null) {
                sceneId = sceneObj.optJSONObject("beta").optString("sceneId");
            }
        }
        // When both channels exist, the online sceneId wins because it is read second. That id is
        // only used to look up the beta ratio; isValidScenes later sets the bean's sceneId from
        // the chosen channel.
        if (sceneObj.has("online")) {
            jarvisPkgBeanV2.online = sceneObj.optJSONObject("online");
            if (jarvisPkgBeanV2.online != null) {
                sceneId = sceneObj.optJSONObject("online").optString("sceneId");
            }
        }
        if (TextUtils.isEmpty(sceneId)) {
            return;
        }
        jarvisPkgBeanV2.hasBeta = false;
        JSONObject sceneConfig = null;
        // getBetaRatio sets hasBeta as a side effect, so the reset just above must come first. The
        // ratio is -1 when there is no ratio config or no config object, 0 when parsing fails, and
        // otherwise the sceneId's integer value, which is 0 if the key is absent.
        if (BucketTestUtil.isInBetaVersion(getBetaRatio(sceneId, jarvisPkgBeanV2), 10000, sceneName)) {
            // 在灰度范围内
            jarvisPkgBeanV2.isBeta = true;
            sceneConfig = sceneObj.optJSONObject("beta");
        } else {
            // 不在灰度范围内
            jarvisPkgBeanV2.isBeta = false;
            // If the chosen channel object is missing, sceneConfig is null here and isValidScenes
            // drops the scene.
            sceneConfig = sceneObj.optJSONObject("online");
        }
        // On success isValidScenes fills in the abtest name, type, total buckets and sceneId,
        // which the bucket call and the copy loop below read.
        if (!isValidScenes(sceneName, sceneConfig, appVersion, jarvisPkgBeanV2)) {
            // invalid scene
            return;
        }

        // 找到最新的小于等于当前appVersion的 solution 列表
        JSONArray solutionArrays = getSolutionArrays(sceneConfig, appVersionNumber);
        if (solutionArrays != null && solutionArrays.length() != 0) {
            // 根据 abtestName、abtestType、totalBuckets 和 UTDID 来分桶
            String bucketId = BucketTestUtil.getBucketId(jarvisPkgBeanV2.sceneAbtestName,
                    jarvisPkgBeanV2.abtestType, null, null, BucketTestUtil.getUtdid(), jarvisPkgBeanV2.totalBuckets) + "";
            // 解析 solutionArrays，并标记选中的 solution
            List<JarvisPkgBeanV2> jarvisPkgBeanV2s = parsePkgBeanByBucket(solutionArrays, bucketId, sceneConfig, jarvisPkgBeanV2, appVersionNumber);
            if (jarvisPkgBeanV2s == null) {
                // 无效的jarvisPkgBeanV2s
                return;
            }
            if (jarvisPkgBeanV2s != null) {
                // The scene-level flags are copied onto every parsed bean. Each bean then records
                // whether this device took the beta channel, whether a ratio entry existed, and
                // the validated sceneId.
                for (JarvisPkgBeanV2 jarvisPkgBean : jarvisPkgBeanV2s) {
                    jarvisPkgBean.isBeta = jarvisPkgBeanV2.isBeta;
                    jarvisPkgBean.hasBeta = jarvisPkgBeanV2.hasBeta;
                    jarvisPkgBean.sceneId = jarvisPkgBeanV2.sceneId;
                }
                solutions.put(sceneName, jarvisPkgBeanV2s);
            }
        }
    }

    /**
     * Returns the solution array stored under the largest app-version key that is positive and not
     * above appVersionNumber. It returns null when sceneConfig, its appVersions object or any such
     * key is missing. For example, with keys parsing to 100, 200 and 300 and an appVersionNumber
     * of 250, the subMap holds 100 and 200. The last key is 200, and its original key string is
     * used to fetch the array.
     */
    private JSONArray getSolutionArrays(JSONObject sceneConfig, long appVersionNumber) {
        // key 为appVersion的十进制整型，value 为原始的 appVersion 字符串
        TreeMap<Long, String> appVersionsMap = new TreeMap<>();
        // appVersions 为 appVersion 到 solution 列表的映射
        final JSONObject appVersions = sceneConfig == null ? null : sceneConfig.optJSONObject("appVersions");
        if (appVersions == null) {
            return null;
        }
        Iterator<String> appVersionKeys = appVersions.keys();
        while (appVersionKeys.hasNext()) {
            String appVersionKey = appVersionKeys.next();
            long appVersionNum = ParseUtil.parseVersionToLong(appVersionKey, -1);
            // Keys that parse to -1 or 0 are skipped. When two keys parse to the same number, only
            // the later one seen is kept.
            if (appVersionNum <= 0) {
                continue;
            }
            appVersionsMap.put(appVersionNum, appVersionKey);
        }
        // The lower bound 0 is exclusive and the upper bound is inclusive, so an entry equal to
        // the running version is still chosen.
        SortedMap<Long, String> filterAppVersions = appVersionsMap.subMap(0l, false, appVersionNumber, true);
        if (filterAppVersions.isEmpty()) {
            // invalid app versions
            return null;
        }
        String lastAppVersion = filterAppVersions.get(filterAppVersions.lastKey());
        return appVersions.optJSONArray(lastAppVersion);
    }

    /**
     * Builds one bean for each well-formed solution, whether selected or not, after writing a
     * selected flag into the solution JSON itself. Entries that are not objects, or that lack a
     * jarvisConfig or abtest, are logged and skipped. An empty bucketId returns null, and the
     * caller then drops the scene.
     */
    private List<JarvisPkgBeanV2> parsePkgBeanByBucket(JSONArray solutions, String bucketId, JSONObject
            sceneConfig, JarvisPkgBeanV2 jarvisPkgBean, long appVersion) throws JSONException {
        if (TextUtils.isEmpty(bucketId)) {
            return null;
        }
        List<JarvisPkgBeanV2> jarvisPkgBeans = new ArrayList<>();
        for (int i = 0; i < solutions.length(); i++) {
            JSONObject solution = solutions.optJSONObject(i);
            if (solution == null) {
                // invalid solution
                JarvisLog.e("JarvisPkgLoadManagerV2", "Parse solution not a object");
                continue;
            }
            JSONObject jarvisConfig = solution.optJSONObject("jarvisConfig");
            if (jarvisConfig == null) {
                // jarvis config not correct
                JarvisLog.e("JarvisPkgLoadManagerV2", "Parse jarvisConfig not a object");
                continue;
            }
            String abtest = jarvisConfig.optString("abtest", null);
            if (TextUtils.isEmpty(abtest)) {
                //not have abtest field
                JarvisLog.e("JarvisPkgLoadManagerV2", "Parse solution not have abtest field");
                continue;
            }
            List<String> buckets = Arrays.asList(abtest.split(","));
            // Matching compares whole comma-separated entries. An abtest of "1,3,5" selects bucket
            // "3" but not "13", and a space after a comma would stop an entry from matching.
            boolean isSelected = buckets.contains(bucketId);
            if (!isSelected) {
                solution.put("selected", false);
            } else {
                solution.put("selected", true);
            }

            // Both branches parse the solution the same way. They differ only in whether the other
            // channel is also searched.
            if (jarvisPkgBean.beta == null) {
                JarvisPkgBeanV2 jarvisPkgBean1 = JarvisPkgLoadManagerV2.getInstance().parseJVSBean(solution, bucketId, false);
                jarvisPkgBeans.add(jarvisPkgBean1);
            } else {
                JarvisPkgBeanV2 jarvisPkgBean1 = JarvisPkgLoadManagerV2.getInstance().parseJVSBean(solution, bucketId, false);
                jarvisPkgBeans.add(jarvisPkgBean1);
                // For a beta scene, the other channel's solution for the same bucket is recorded
                // as well. It is looked up in the online config when this device is in beta,
                // otherwise in the beta config. The lookup may return null, and only a found
                // solution is added.
                if (jarvisPkgBean.isBeta) {
                    JarvisPkgBeanV2 jarvisErrorBean = parsePkgBeanByBucket(
                            getSolutionArrays(jarvisPkgBean.online, appVersion), bucketId);
                    if (jarvisErrorBean != null) {
                        // This search runs once for each valid solution in the loop, so the same
                        // other-channel bean can be added to mAllBetaSolution several times.
                        this.mAllBetaSolution.add(jarvisErrorBean);
                    }
                } else {
                    JarvisPkgBeanV2 jarvisErrorBean = parsePkgBeanByBucket(
                            getSolutionArrays(jarvisPkgBean.beta, appVersion), bucketId);
                    if (jarvisErrorBean != null) {
                        this.mAllBetaSolution.add(jarvisErrorBean);
                    }
                }

            }
        }
        return jarvisPkgBeans;
    }

    /**
     * Checks that the chosen channel config has a sceneId, abtestName, abtestType, totalBuckets
     * and an appVersions object, and copies the fields onto the bean only when every check passes.
     * With a null fallback, optString fails only on a missing key. An empty string passes, and a
     * numeric totalBuckets is stored in its string form.
     */
    private boolean isValidScenes(String sceneName, JSONObject sceneConfig, String appVersion, JarvisPkgBeanV2 jarvisPkgBeanV2) {
        if (sceneConfig == null) {
            // invalid scene
            return false;
        }
        long appVersionNumber = ParseUtil.parseVersionToLong(appVersion, -1);
        if (appVersionNumber < 1) {
            // invalid app version
            JarvisLog.e("JarvisPkgLoadManagerV2", "invalid appVersion: " + appVersion);
            return false;
        }
        String sceneId = sceneConfig.optString("sceneId", null);
        if (sceneId == null) {
            // invalid sceneId
            JarvisLog.e("JarvisPkgLoadManagerV2", "sceneId not exist for scene" + sceneId);
            return false;
        }
        String abtestName = sceneConfig.optString("abtestName", null);
        if (abtestName == null) {
            // invalid abtestName
            JarvisLog.e("JarvisPkgLoadManagerV2", "abtestName not exist for scene" + sceneName);
            return false;
        }
        String abtestType = sceneConfig.optString("abtestType", null);
        if (abtestType == null) {
            // invalid abtestType
            JarvisLog.e("JarvisPkgLoadManagerV2", "abtestType not exist for scene" + sceneName);
            return false;
        }


        String totalBuckets = sceneConfig.optString("totalBuckets", null);
        if (totalBuckets == null) {
            // invalid totalBuckets
            JarvisLog.e("JarvisPkgLoadManagerV2", "totalBuckets not exist for scene" + sceneName);
            return false;
        }
        final JSONObject appVersions = sceneConfig.optJSONObject("appVersions");
        if (appVersions == null) {
            // invalid appVersions
            JarvisLog.e("JarvisPkgLoadManagerV2", "appVersions not exist for scene" + sceneName);
            return false;
        }
        jarvisPkgBeanV2.sceneAbtestName = abtestName;
        jarvisPkgBeanV2.abtestType = abtestType;
        jarvisPkgBeanV2.totalBuckets = totalBuckets;
        jarvisPkgBeanV2.sceneId = sceneId;
        return true;
    }

    /**
     * Reads the ratio config as JSON whose config object is keyed by sceneId. hasBeta is changed
     * only when that config object exists.
     */
    private int getBetaRatio(String sceneId, JarvisPkgBeanV2 jarvisPkgBeanV2) {
        try {
            String ratioV2 = JarvisEngine.getInstance().getRatioV2();
            if (TextUtils.isEmpty(ratioV2)) {
                return -1;
            }
            JSONObject jsonObject = new JSONObject(ratioV2);
            JSONObject config = jsonObject.optJSONObject("config");
            if (config == null) {
                return -1;
            }
            if (config.has(sceneId)) {
                jarvisPkgBeanV2.hasBeta = true;
            } else {
                jarvisPkgBeanV2.hasBeta = false;
            }
            return config.optInt(sceneId);
        } catch (Exception e) {
        }
        // Any exception, including unparsable ratio JSON, is swallowed and gives 0 instead of -1.
        return 0;
    }

    /**
     * Builds an array with one object per scene that has at least one bean. Each object holds
     * sceneName and an abs array. Every abs entry has taskName and selected, and also a beta
     * object carrying the displayed bean's isBeta when the listed bean has a beta config.
     */
    private JSONArray convertToTaskListFormat() throws JSONException {
        JarvisPkgLoadManager.getInstance().getDebugPkgs();
        JSONArray taskList = new JSONArray();
        for (final String key : mAllSolutions.keySet()) {
            List<JarvisPkgBeanV2> jarvisPkgBeans = mAllSolutions.get(key);
            if (jarvisPkgBeans == null || jarvisPkgBeans.isEmpty()) {
                continue;
            }
            JSONObject sceneObj = new JSONObject();
            sceneObj.put("sceneName", key);
            JSONArray abs = new JSONArray();
            for (JarvisPkgBeanV2 absBean : jarvisPkgBeans) {
                JSONObject abObj = new JSONObject();
                boolean selected = absBean.isSelected;
                JarvisPkgBeanV2 realABBean = absBean;
                // Once setTask has picked a solution for this scene, selected is true only for
                // beans with the same taskName as the pick, replacing the bucketing flag. For
                // example, if bucketing selected A and setTask chose B, A reports false and B
                // reports true.
                if (mDebugSolutions != null && mDebugSolutions.containsKey(key)) {
                    realABBean = mDebugSolutions.get(key);
                    selected = realABBean.taskName.equals(absBean.taskName);
                }
                abObj.put("taskName", absBean.taskName);
                abObj.put("selected", selected);
                // 如果有beta版本，添加beta版本的索引
                if (absBean.beta != null) {
                    JSONObject beta = new JSONObject();
                    beta.put("selected", realABBean.isBeta);
                    // For solutions with a beta config, the flag is written again with this
                    // solution's own selection. The beta entry reports the chosen bean's
                    // isBeta.
                    abObj.put("selected", selected);
                    abObj.put("beta", beta);
                }
                abs.put(abObj);
                this.mAllSolutionNames.add(absBean.taskName);
            }
            sceneObj.put("abs", abs);
            taskList.put(sceneObj);
        }
        return taskList;
    }

    /**
     * Returns the first well-formed solution whose abtest list contains bucketId, parsed into a
     * bean. It returns null when solutions is null, bucketId is empty or nothing matches. Unlike
     * the list version, it writes no selected flag into the JSON.
     */
    private JarvisPkgBeanV2 parsePkgBeanByBucket(JSONArray solutions, String bucketId) {
        if (solutions == null || TextUtils.isEmpty(bucketId)) {
            return null;
        }
        for (int i = 0; i < solutions.length(); i++) {
            JSONObject solution = solutions.optJSONObject(i);
            if (solution == null) {
                // invalid solution
                JarvisLog.e("JarvisPkgLoadManagerV2", "Parse solution not a object");
                continue;
            }
            JSONObject jarvisConfig = solution.optJSONObject("jarvisConfig");
            if (jarvisConfig == null) {
                // jarvis config not correct
                JarvisLog.e("JarvisPkgLoadManagerV2", "Parse jarvisConfig not a object");
                continue;
            }
            String abtest = jarvisConfig.optString("abtest", null);
            if (TextUtils.isEmpty(abtest)) {
                //not have abtest field
                JarvisLog.e("JarvisPkgLoadManagerV2", "Parse solution not have abtest field");
                continue;
            }
            List<String> buckets = Arrays.asList(abtest.split(","));
            boolean isSelected = buckets.contains(bucketId);
            if (isSelected) {
                return JarvisPkgLoadManagerV2.getInstance().parseJVSBean(solution, bucketId, false);
            }
        }
        return null;

    }

    /**
     * Expects params as JSON with sceneName, taskName and isBeta. isBeta is read as text, and only
     * a case-insensitive "true" counts as true, so a missing value matches online beans.
     */
    public void setTask(String params, WVCallBackContext callback) {
        try {
            JSONObject jsonParam = new JSONObject(params);
            String sceneName = jsonParam.optString("sceneName");
            String taskName = jsonParam.optString("taskName");
            String isBeta = jsonParam.optString("isBeta");
            if (null == mAllSolutions || !mAllSolutions.containsKey(sceneName)) {
                callback.error();
                return;
            }
            for (JarvisPkgBeanV2 solution : mAllSolutions.get(sceneName)) {
                // The first pass requires both the task name and the channel to match, and it
                // stops at the first hit in the scene's list.
                if (solution.taskName.equals(taskName) && solution.isBeta == Boolean.parseBoolean(isBeta)) {
                    // The engine is updated before the choice is recorded and success is reported.
                    // If updatePythonEngine throws, nothing is recorded and the catch reports an
                    // error.
                    JarvisPkgLoadManagerV2.getInstance().updatePythonEngine(solution);
                    mDebugSolutions.put(sceneName, solution);
                    callback.success();
                    return;
                }
            }
            // The fallback ignores scene and channel, so the first beta extra with the same task
            // name is used, whichever scene it came from. It is still recorded under the requested
            // sceneName.
            for (JarvisPkgBeanV2 solution : mAllBetaSolution) {
                if (solution.taskName.equals(taskName)) {
                    JarvisPkgLoadManagerV2.getInstance().updatePythonEngine(solution);
                    mDebugSolutions.put(sceneName, solution);
                    callback.success();
                    return;
                }
            }
            callback.error();
        } catch (Exception e) {
            callback.error();
        }
    }

    /**
     * Reports, under resultData, the first bean in the scene with the given task name as
     * jarvisConfig. The bean's channel is not considered, and an unknown scene or task name gives
     * an error.
     */
    public void getTaskDetail(String params, WVCallBackContext callback) {
        try {
            JSONObject jsonParam = new JSONObject(params);
            String sceneName = jsonParam.optString("sceneName");
            String taskName = jsonParam.optString("taskName");

            if (null == mAllSolutions || !mAllSolutions.containsKey(sceneName)) {
                callback.error();
                return;
            }

            for (JarvisPkgBeanV2 pkgBean : mAllSolutions.get(sceneName)) {
                if (pkgBean.taskName.equals(taskName)) {
                    JSONObject resultDate = new JSONObject();

                    // When DAI has no model registered under this name, the walleConfig key is
                    // left out rather than set to "false".
                    if (DAI.getRegisteredModel(pkgBean.taskName) != null) {
                        resultDate.put("walleConfig", "true");
                    }
                    // pkgBean.toString() must produce JSON object text. Otherwise the
                    // JSONException is caught and reported as an error.
                    resultDate.put("jarvisConfig", new JSONObject(pkgBean.toString()));

                    WVResult ret = new WVResult();
                    ret.addData("resultData", resultDate);
                    callback.success(ret);
                    return;
                }
            }
            callback.error();
        } catch (Exception e) {
            callback.error();
        }
    }
}
