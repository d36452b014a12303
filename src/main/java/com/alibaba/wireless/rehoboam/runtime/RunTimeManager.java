/*
 * Process-wide singleton that runs task nodes as workers and restarts them when the logged-in user
 * changes. Its constructor reads the current user from AliMemberService, registers a login
 * listener, then starts nodes from ListDataManager and requests the scene-to-package config.
 * Workers live in mRunningWorkers, keyed by list and node id. Login changes (through
 * checkAndStart) and pushed messages (through addTask) both end in startNode, while stopAll
 * finishes every worker and clears ResourceManager. Pushed messages are filtered by type, app
 * version, target user and message id before their nodes are registered and started.
 */
package com.alibaba.wireless.rehoboam.runtime;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.container.util.ContainerUtil;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListDataManager;
import com.alibaba.wireless.rehoboam.runtime.netdata.RhbBussiness;
import com.alibaba.wireless.rehoboam.runtime.resource.ResourceManager;
import com.alibaba.wireless.rehoboam.runtime.worker.IWorker;
import com.alibaba.wireless.rehoboam.runtime.worker.WorkerFactory;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.behavix.BehaviX;
import com.taobao.orange.candidate.VersionCompare;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class RunTimeManager {
    /**
     * Created eagerly, so the constructor's login registration and fetches run the first time this
     * class is accessed.
     */
    private static RunTimeManager INSTANCE = new RunTimeManager();
    /**
     * "Nologin" marks that no user is logged in, and isLoginChange compares against this value.
     */
    private String userID = "Nologin";
    /**
     * Key is list id, an underscore, then node id; for example, list L1 and node N7 give L1_N7.
     */
    private Map<String, IWorker> mRunningWorkers = new ConcurrentHashMap<>();
    /**
     * Maps a scene name to an Android package string and is filled only by a successful config
     * response; until then getScenePackageName returns an empty string.
     */
    private Map<String, String> pageCheckMap = new HashMap<>();

    /**
     * Holds the ids of power messages that have already started a node, so a redelivered message
     * is dropped.
     */
    private Set<Long> powerMsgTasks = new HashSet<>();

    private ListDataManager dataManager = new ListDataManager();


    private RunTimeManager() {
        AliMemberService loginservice = ServiceManager.get(AliMemberService.class);
        // Without the login service, no listener is registered and neither the node start nor the
        // config fetch happens.
        if (loginservice == null) {
            return;
        }

        if (loginservice.isLogin()) {
            userID = loginservice.getUserId();
        }

        loginservice.addLoginListener(new LoginListener() {
            @Override
            public void success() {

                // Each callback first checks isLoginChange, so repeated callbacks for the same
                // user do not restart the workers.
                if (!isLoginChange()) {
                    return;
                }

                userID = loginservice.getUserId();
                BehaviX.getInstance().updateUserId(userID);
                // The old user's workers are finished before nodes are fetched and started again
                // for the new user.
                stopAll();
                checkAndStart();

            }

            @Override
            public void failured() {

                if (!isLoginChange()) {
                    return;
                }

                userID = "Nologin";
                stopAll();
                checkAndStart();

            }


            @Override
            public void weedout() {

                if (!isLoginChange()) {
                    return;
                }

                BehaviX.getInstance().updateUserId("");
                stopAll();
                userID = "Nologin";
                checkAndStart();

            }

            @Override
            public void cancel() {

                if (!isLoginChange()) {
                    return;
                }


            }

            @Override
            public boolean isOnlyCallback() {
                return false;
            }
        });

        checkAndStart();
        fetchActivitySceneConfig();
    }

    public static RunTimeManager getInstance() {
        return INSTANCE;
    }

    private void fetchActivitySceneConfig() {
        RhbBussiness.fetchActivitySceneConfig(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {

                try {
                    // Only POJOResponse bodies are read; any other type, or an exception while
                    // parsing, leaves pageCheckMap unchanged.
                    if (baseOutDo instanceof POJOResponse) {
                        POJOResponse response = (POJOResponse) baseOutDo;
                        com.alibaba.fastjson.JSONObject json = response.getData();
                        if (json.getJSONArray("data") != null) {
                            JSONArray jsonArray = json.getJSONArray("data");
                            for (int j = 0; j < jsonArray.size(); j++) {
                                JSONObject data = jsonArray.getJSONObject(j);

                                String maxV = data.getString("maxV");
                                // An entry is skipped when the app version compares above its maxV
                                // or below its minV; an empty bound is not checked.
                                if (!TextUtils.isEmpty(maxV) && ContainerUtil.compareVersion(AppUtil.getVersionName(), maxV) > 0) {
                                    continue;
                                }

                                String minV = data.getString("minV");
                                if (!TextUtils.isEmpty(minV) && ContainerUtil.compareVersion(AppUtil.getVersionName(), minV) < 0) {
                                    continue;
                                }

                                String sceneName = data.getString("sceneName");
                                String android = data.getString("android");

                                // Entries missing either the scene name or the package string are
                                // dropped, and a later entry for the same scene overwrites an
                                // earlier one.
                                if (!TextUtils.isEmpty(sceneName) && !TextUtils.isEmpty(android)) {
                                    pageCheckMap.put(sceneName, android);
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {


            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {

            }
        });
    }

    public String getScenePackageName(String sceneName) {

        if (!TextUtils.isEmpty(sceneName) && pageCheckMap.get(sceneName) != null) {
            return pageCheckMap.get(sceneName);
        }

        return "";

    }

    /**
     * Asks ListDataManager for task nodes and starts each non-null bean that the callback
     * delivers.
     */
    public void checkAndStart() {

        dataManager.fetchData(new ListDataManager.fetchDataCallback() {
            @Override
            public void onCallBack(ListData.TaskDefineBean bean) {
                if (bean != null) {
                    startNode(bean);
                }
            }
        });

    }

    /**
     * Every running worker is finished before the map is cleared; ResourceManager is then cleared
     * too, so beans added by addTask are dropped as well.
     */
    private void stopAll() {
        for (Map.Entry<String, IWorker> entry : mRunningWorkers.entrySet()) {
            entry.getValue().finish();
        }
        mRunningWorkers.clear();
        ResourceManager.getInstance().clear();

    }


    /**
     * Returns true when the service's user id is empty or differs from userID, except when both
     * mean logged out. Stored "Nologin" with "" gives false, and "123" with "123" gives false.
     * Stored "123" with "" gives true, and "Nologin" with "123" gives true.
     */
    private boolean isLoginChange() {
        AliMemberService loginservice = ServiceManager.get(AliMemberService.class);
        if (loginservice == null) {
            return false;
        }

        String userId = loginservice.getUserId();

        if (TextUtils.isEmpty(userId) || !userID.equals(userId)) {
            // 未登录且仍未登录时不算变化
            if (!("Nologin".equals(userID) && TextUtils.isEmpty(userId))) {
                return true;
            }
        }


        return false;

    }

    private void startNode(ListData.TaskDefineBean bean) {

        IWorker worker = WorkerFactory.createWorker(bean);

        // Keyed by list id and node id, so every node of a list keeps running and a node started
        // again finishes the worker it replaces.
        IWorker previous = mRunningWorkers.put(bean.getListId() + "_" + bean.getId(), worker);
        // Map.put returns the worker previously stored under the same key, which is finished
        // unless it is the same object, so one worker remains per list and node pair.
        if (previous != null && previous != worker) {
            previous.finish();
        }

    }


    /**
     * Filters a pushed message and starts its unfinished nodes; each rejection returns quietly,
     * and any exception is logged instead of propagating.
     */
    public void addTask(JSONObject data) {

        try {
            if (data == null) {
                return;
            }

            //过滤消息类型
            String type = data.getString("type");
            if (!"rehoboamTaskExecute".equals(type)) {
                return;
            }

            //过滤低版本
            VersionCompare versionCompare = new VersionCompare();

            String low = data.getString("androidLowVersion");
            // Versions below androidLowVersion or above androidMaxVersion are rejected; an empty
            // bound is not checked.
            if (!TextUtils.isEmpty(low) && versionCompare.less(AppUtil.getVersionName(), low)) {
                //低版本
                return;
            }

            String max = data.getString("androidMaxVersion");
            if (!TextUtils.isEmpty(max) && versionCompare.greater(AppUtil.getVersionName(), max)) {
                return;
            }

            String targetUserId = data.getString("targetUserId");
            // A non-empty targetUserId must equal the LoginStorage user id, so a message meant for
            // another account is ignored.
            if (!TextUtils.isEmpty(targetUserId) && !targetUserId.equals(LoginStorage.getInstance().getUserId())) {
                return;
            }

            // getLongValue yields 0 when the id is absent, and 0 skips deduplication, so a message
            // without an id is never treated as a repeat.
            long messageId = data.getLongValue("__rhb_power_message_id__");
            if (messageId != 0 && powerMsgTasks.contains(messageId)) {
                return;
            }

            if (data.get("data") == null) {
                return;
            }

            if (data.getJSONObject("data").get("rehoboamAppActivityInstance") == null) {
                return;
            }

            // The activity instance is turned back into a JSON string and then parsed into
            // ListData.
            ListData listData = JSON.parseObject(data.getJSONObject("data").get("rehoboamAppActivityInstance").toString(), ListData.class);
            if (listData == null || listData.getTaskInstanceList() == null) {
                return;
            }

            // The list is stored before any of its nodes start, so getListData already returns it
            // while its workers run.
            dataManager.putListData(listData.getId(), listData);

            for (int i = 0; i < listData.getTaskInstanceList().size(); i++) {
                ListData.TaskDefineBean bean = listData.getTaskInstanceList().get(i);
                if (bean == null || bean.getTaskStatus().equals(ListDataManager.NODE_FINISH)) {
                    continue;
                }

                // Outside debug mode, a GRAY node ends the whole loop, not just itself. With three
                // nodes and the second one GRAY, node 0 starts while nodes 1 and 2 do not.
                if (!InitDataPre.getInstance().getBoolean("rehoboamDebugModel", false) && "GRAY".equals(bean.taskDefinitionStatus)) {
                    return;
                }

                bean.setBizCode(listData.getBizCode());
                bean.setListId(listData.getId());

                // Only the node at the list's last index is marked; if that node is finished, or a
                // GRAY node ends the loop first, no started node carries the mark.
                if (i == listData.getTaskInstanceList().size() - 1) {
                    bean.isLastNode = true;
                }

                ResourceManager.getInstance().add(bean);
                startNode(bean);

                // The id is recorded only after a node starts, so a message whose nodes were all
                // finished or blocked is processed again when it is redelivered.
                if (messageId != 0) {
                    powerMsgTasks.add(messageId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("RuntimeManager", e.getLocalizedMessage());
        }

    }

    /**
     * 获取配置
     */
    public synchronized ListData getListData(String listId) {
        // Returns whatever ListDataManager holds for listId, including lists stored by addTask.
        return dataManager.getListData(listId);
    }

    public synchronized List<ListData> getOriginConfig() {
        return dataManager.getOriginalList();
    }

}
