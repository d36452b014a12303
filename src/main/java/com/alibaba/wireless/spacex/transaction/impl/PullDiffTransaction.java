/*
 * Pulls SpaceX configuration data from the server and writes it to CacheCenter. beginTransaction
 * reads the namespace's Orange values into an online and a gray strategy, falling back to local
 * defaults. commitTransaction groups business groups into requests by requestGroup and asks the
 * server page by page for changed data. Each page goes to SpacexDispatch, whose callbacks record
 * data keys on the group index and cache both configs and indexes. No network, or a network error,
 * resubmits the same object with type "push_retry"; other failures return false, so the manager's
 * fail path retries it.
 */
package com.alibaba.wireless.spacex.transaction.impl;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.spacex.SpacexConfig;
import com.alibaba.wireless.spacex.cache.CacheCenter;
import com.alibaba.wireless.spacex.monitor.SpaceXMonitor;
import com.alibaba.wireless.spacex.mtop.AliMomoSyncRequestAPi;
import com.alibaba.wireless.spacex.mtop.config.ConfigDataModel;
import com.alibaba.wireless.spacex.mtop.config.ConfigListResponse;
import com.alibaba.wireless.spacex.mtop.strategy.GrayOrangeConfig;
import com.alibaba.wireless.spacex.mtop.strategy.GroupIndexModel;
import com.alibaba.wireless.spacex.mtop.strategy.OnlineOrangeConfig;
import com.alibaba.wireless.spacex.support.SpacexDispatch;
import com.alibaba.wireless.spacex.transaction.BaseTransaction;
import com.alibaba.wireless.util.NetWorkUtils;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 拉取数据的phase
 */
public class PullDiffTransaction extends BaseTransaction {

    private OnlineOrangeConfig onlineOrangeConfig;
    private GrayOrangeConfig grayOrangeConfig;
    /**
     * Taken from the Orange "logId" value, or "0" when that is absent or empty; it is only passed
     * to monitoring phases.
     */
    private String globalTimestamp = "0";
    private String nameSpace = "0";
    private String type = "push";
    private static final String TAG = "spacex.PullDiffTransaction";

    public PullDiffTransaction(HashMap<String, String> params) {
        super(params);
        // Both values come straight from params and are null when a key is missing. nameSpace also
        // forms the identity the manager deduplicates on.
        nameSpace = params.get("nameSpace");
        type = params.get("type");
    }

    // 使用本地默认配置
    private void defaultBegin() {
        // An empty gray config plus an online config built from SpacexConfig defaults; used
        // whenever Orange gives nothing usable.
        grayOrangeConfig = new GrayOrangeConfig();
        OnlineOrangeConfig localConf = new OnlineOrangeConfig();
        localConf.initWithDefaultConf(SpacexConfig.getDefaultOrangeConf());
        onlineOrangeConfig = localConf;
    }

    @Override
    public void beginTransaction() {
        // The path name follows type, so a resubmitted run reports under "push_retry".
        setPath(SpaceXMonitor.getDPath(type));
        super.beginTransaction();
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(nameSpace);
        // orange配置为空或解析失败时读取本地配置
        boolean fromLocal = true;

        if (configs == null) {
            defaultBegin();
        } else {
            try {
                globalTimestamp = configs.get("logId");
                if (TextUtils.isEmpty(globalTimestamp)) {
                    globalTimestamp = "0";
                }
                String grayNameSpace = configs.get("gray");
                grayOrangeConfig = JSON.parseObject(grayNameSpace, GrayOrangeConfig.class);

                String onlineNameSpace = configs.get("online");
                onlineOrangeConfig = JSON.parseObject(onlineNameSpace, OnlineOrangeConfig.class);
                // Either value can parse to null, for example when its key is missing. Unless both
                // are present, both are replaced by defaults, so the online and gray strategies
                // never come from different sources.
                if (grayOrangeConfig == null || onlineOrangeConfig == null) {
                    defaultBegin();
                } else {
                    fromLocal = false;
                }
            } catch (Throwable throwable) {
                // A parse error is reported and then handled the same way as missing configs.
                SpaceXMonitor.finishPhaseError(getPath(), "spacex_init_data_fail", SpaceXMonitor.getErrorPro("beginTransaction", throwable));
                defaultBegin();
            }
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("nameSpace", nameSpace);
        params.put("globalTimestamp", globalTimestamp);
        // onlineOrangeConfig is non-null here on every path, since each failure branch ends in
        // defaultBegin.
        params.put("onlineOrangeConfig", onlineOrangeConfig.toString());
        if (fromLocal) {
            params.put("type", "orange config is null so read from local");
        } else {
            params.put("type", "from orange");
            params.put("grayOrangeConfig", grayOrangeConfig.toString());
        }
        SpaceXMonitor.finishPhase(getPath(), "spacex_init_data", params);
    }

    /**
     * 拉取数据并做缓存
     */
    @Override
    public boolean commitTransaction() {
        try {
            // 如果无网络访问
            if (NetWorkUtils.getNetWork().equals("none")) {
                SpaceXMonitor.finishPhase(getPath(), "spacex_getdata_nonet", null);
                // Resubmits this object with type "push_retry" and returns true. The manager
                // therefore calls successTransaction, and endTransaction does not schedule a
                // second retry.
                retryTransaction();
                return true;
            }
            SparseArray<RequestModel> requestModels = getAllRequestModels();
            // SparseArray keeps keys in ascending order, so walking from the end handles the
            // highest requestGroup first, and that model is the one carrying the gray groups.
            // Example: groups with requestGroup 1 and 2 are requested as 2, then 1.
            for (int i = requestModels.size() - 1; i >= 0; i--) {
                RequestModel requestModel = requestModels.get(requestModels.keyAt(i));
                HashMap<String, String> phaseParams = new HashMap<>();
                phaseParams.put("globalTimestamp", globalTimestamp);
                phaseParams.put("groupLevel", requestModel.requestGroupLevel + "");
                SpaceXMonitor.finishPhase(getPath(), "spacex_getdata_phase", phaseParams);
                JSONObject requestOnline = requestModel.getRequestOnline();
                JSONObject requestGray = requestModel.getRequestGray();
                // When neither map has entries, no request is made for this level, but its success
                // phase is still reported below.
                if (requestOnline.size() > 0 || requestGray.size() > 0) {
                    String syncOnlineJson = requestOnline.toJSONString();
                    String syncGrayJson = requestGray.toJSONString();

                    phaseParams.clear();
                    phaseParams.put("syncBizGroups", syncOnlineJson);
                    phaseParams.put("grayGroupMaps", syncGrayJson);
                    SpaceXMonitor.finishPhase(getPath(), "spacex_getdata_phase_request_begin", phaseParams);


                    // 拉取response的具体的data结构返回
                    // 返回内容可能分多页返回

                    int page = 1;
                    NetResult result;
                    // Pages start at 1 with size 10, the same size given to hasNext below, which
                    // decides whether the next page is fetched. maxTimeStamp was filled in while
                    // getRequestOnline built the online map.
                    do {
                        // 每页最多10条
                        result = AliMomoSyncRequestAPi.requestGetBatchgetBizModelList(page, 10, syncOnlineJson, syncGrayJson, requestModel.maxTimeStamp);
                        if (result.isSuccess()) {
                            SpaceXMonitor.finishPhase(getPath(), "spacex_getdata_phase_request_end", null);
                            ConfigListResponse response = ((ConfigListResponse)result.getData());
                            if (response == null) {
                                SpaceXMonitor.finishPhase(getPath(), "spacex_getdata_phase_request_empty", null);
                                throw new Exception("SpacexException : spacex sync mtop netResult faile -> response is null");
                            }
                            SpacexDispatch.getInstance().parseData(response.getData(), new SpacexDispatch.CacheCallBack() {
                                @Override
                                public void cacheConfig(ConfigDataModel config) {
                                    // getIndex picks the gray or online index depending on whether
                                    // the group is gray, so data keys are added to the same model
                                    // that cacheIndex later stores.
                                    GroupIndexModel groupIndexModel = getIndex(config.getBizGroup());
                                    groupIndexModel.addDataKey(config.getDataKey());
                                    CacheCenter.getInstance().cacheConfig(config);
                                }

                                @Override
                                public void cacheIndex(String bizGroup) {
                                    GroupIndexModel model = getIndex(bizGroup);
                                    CacheCenter.getInstance().cacheIndex(model);
                                }
                            });

                            // 如果还有新的一页，继续请求数据
                            if (response.hasNext(10)) {
                                // Example: if page 1 returns a next page, the loop requests page
                                // 2; otherwise the break ends this level.
                                page++;
                                SpaceXMonitor.d(TAG, "spacex dataKeys has next page" + page);
                            } else {
                                break;
                            }
                        } else {
                            // 非网络错误直接抛出，网络错误则重试
                            if (!ServiceManager.get(NetService.class).isNetWorkError(result)) {
                                // Only failures that NetService classifies as network errors are
                                // retried by resubmission; any other failure throws and ends in
                                // the catch below.
                                SpaceXMonitor.finishPhase(getPath(), result.errCode, null);
                                throw new Exception("SpacexException : spacex sync mtop netResult faile -> apiCode = " + result.errCode + ", responseCode = " + result.responseCode);
                            }
                            SpaceXMonitor.finishPhase(getPath(), "spacex_getdata_net_error", null);
                            // Returns at once, so the remaining request levels are skipped in this
                            // run and requested again by the retry.
                            retryTransaction();
                            return true;
                        }
                    } while (true);

                    SpaceXMonitor.d(TAG, "spacex parseData data -> end");
                }

                HashMap<String, String> successParams = new HashMap<>();
                successParams.put("globalTimestamp", globalTimestamp);
                successParams.put("groupLevel", requestModel.requestGroupLevel + "");
                SpaceXMonitor.finishPhase(getPath(), "spacex_getdata_success", successParams);
            }
        } catch (Throwable throwable) {
            SpaceXMonitor.finishPhaseError(getPath(), "spacex_occur_fail", SpaceXMonitor.getErrorPro("processOrangeNotification", throwable));
            // Returning false makes the manager call failTransaction, and endTransaction then
            // resubmits with the growing delay.
            return false;
        }
        return true;
    }

    @Override
    public void successTransaction() {
        super.successTransaction();
        // Runs after the base class records success. This includes the no-network and
        // network-error paths, which also return true.
        CacheCenter.getInstance().enterSuccess();
    }

    /**
     * 按requestGroup分组构建请求，拉取增量时传入本地对应模块的时间戳，如果requestAll为true，则传0时间戳拉取全量
     */
    private SparseArray<RequestModel> getAllRequestModels() {
        // A full pull of all online groups is forced when the online strategy asks for it or the
        // cache reports a first entry.
        boolean requestAll = onlineOrangeConfig.isAllStrategy()
                || CacheCenter.getInstance().isFirstEnter();
        boolean isGrayVersion = grayOrangeConfig.isGrayVersion();
        SpaceXMonitor.d(TAG, "isAll " + requestAll + ", isGray " + isGrayVersion);

        SparseArray<RequestModel> requestModels = new SparseArray<>();
        // Each online group joins the model for its requestGroup, created the first time that key
        // appears. Groups marked gray are left out here and are fetched through the gray map
        // instead.
        for (GroupIndexModel indexGroupModel : onlineOrangeConfig.getGroupsMap().values()) {
            int requestGroup = indexGroupModel.requestGroup;
            RequestModel requestModel = requestModels.get(requestGroup);
            if (requestModel == null) {
                requestModel = new RequestModel(requestGroup, requestAll);
                requestModels.put(requestGroup, requestModel);
            }
            if (!grayOrangeConfig.isGrayVersion(indexGroupModel.bizGroup)) {
                // 非灰度的组走online请求
                requestModel.addOnlineGroup(indexGroupModel.bizGroup, indexGroupModel);
            }
        }

        // The whole gray map goes only to the model with the highest requestGroup key. With no
        // online groups there is no model, and gray groups are not requested.
        if (isGrayVersion && requestModels.size() > 0) {
            ArrayMap<String, GroupIndexModel> grayMap = grayOrangeConfig.getGroupsMap();
            RequestModel lastRequestModel = requestModels.get(requestModels.keyAt(requestModels.size() - 1));
            lastRequestModel.setRequestGrayGroups(grayMap);
        }

        return requestModels;
    }

    private GroupIndexModel getIndex(String bizGroup) {
        if (grayOrangeConfig.isGrayVersion(bizGroup)) {
            ArrayMap<String, GroupIndexModel> groupsMap = grayOrangeConfig.getGroupsMap();
            return groupsMap.get(bizGroup);
        }
        ArrayMap<String, GroupIndexModel> groupsMap = onlineOrangeConfig.getGroupsMap();
        return groupsMap.get(bizGroup);
    }

    @Override
    protected void retryTransaction() {
        // Changes type before resubmission so the next beginTransaction reports under
        // "push_retry". The identity depends only on nameSpace, so it stays the same.
        type = "push_retry";
        super.retryTransaction();
    }

    @Override
    protected String getTransactionIdentity() {
        // One identity per namespace, so the manager keeps at most one pending pull for each
        // namespace.
        return "pullDiff." + nameSpace;
    }

    /**
     * One request level: the online groups keyed by bizGroup, the gray groups, and the newest
     * server timestamp among the groups pulled incrementally.
     */
    private static class RequestModel {
        public RequestModel(int requestGroupLevel, boolean isAllStrategy) {
            this.requestGroupLevel = requestGroupLevel;
            this.isAll = isAllStrategy;
            this.requestOnlineGroups = new ArrayMap<>();
            this.requestGrayGroups = new ArrayMap<>();
            this.maxTimeStamp = 0;
        }

        public int requestGroupLevel;
        private boolean isAll;
        public long maxTimeStamp;
        public ArrayMap<String, GroupIndexModel> requestOnlineGroups;
        public ArrayMap<String, GroupIndexModel> requestGrayGroups;

        public void setRequestGrayGroups(ArrayMap<String, GroupIndexModel> requestGrayGroups) {
            this.requestGrayGroups = requestGrayGroups;
        }

        public void addOnlineGroup(String bizGroup, GroupIndexModel model) {
            requestOnlineGroups.put(bizGroup, model);
        }

        public JSONObject getRequestOnline() {
            JSONObject syncJson = new JSONObject();

            for (GroupIndexModel indexGroupModel : requestOnlineGroups.values()) {
                // 本地没有对应的索引、要求全量或dataKey不匹配时 拉全量
                GroupIndexModel localIndex = CacheCenter.getInstance().getIndex(indexGroupModel.bizGroup);
                if (localIndex == null || isAll || !isDataKeysMatch(localIndex)) {
                    syncJson.put(indexGroupModel.bizGroup, 0L);
                } else {
                    // 拉增量
                    if (indexGroupModel.timeStamp > localIndex.timeStamp) {
                        // The local timestamp is sent only when the server's is newer. Example:
                        // server 200 and local 150 sends 150 and raises maxTimeStamp to 200. With
                        // both at 150 the group is left out, but maxTimeStamp still becomes at
                        // least 150.
                        syncJson.put(indexGroupModel.bizGroup, localIndex.timeStamp);
                    }
                    maxTimeStamp = Math.max(maxTimeStamp, indexGroupModel.timeStamp);
                }
            }
            return syncJson;
        }

        private boolean isDataKeysMatch(GroupIndexModel indexGroupModel) {
            // A local index with no data key list counts as a mismatch, which forces a full pull
            // of that group.
            if (indexGroupModel.dataKeyList == null) {
                return false;
            }
            return CacheCenter.getInstance().isDataKeysMatch(indexGroupModel.bizGroup, indexGroupModel.dataKeyList);
        }

        public JSONObject getRequestGray() {
            JSONObject syncJson = new JSONObject();
            if (requestGrayGroups.size() > 0) {
                for (String bizGroup : requestGrayGroups.keySet()) {
                    // Every gray group is requested with timestamp 0, whatever the local cache
                    // holds.
                    syncJson.put(bizGroup, 0L);
                }
            }
            return syncJson;
        }
    }
}
