/*
 * Runs one spacex sync transaction for an Orange namespace. beginTransaction reads the namespace's
 * Orange configs, or the default JSON array when Orange has none, indexes the online and gray biz
 * groups by name, and loads the last locally committed online config. The caller then asks which
 * groups to request, grouped by request level, and compares remote and local timestamps.
 * commitTransaction records each synced non-gray group locally, successTransaction marks the run,
 * and endTransaction stops or starts the failure retry loop. Every step logs a monitoring phase on
 * the shared DPath.
 */
package com.alibaba.wireless.spacex;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.spacex.monitor.SpaceXMonitor;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.util.security.MD5;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class SpacexManager {
    private static final String TAG = "spacex.SpacexManager";
    public static final int LOCAL = 1;
    public static final int REMOTE = 2;

    private Context mContext;
    /**
     * Online biz group configs keyed by their bizGroup name; set by beginTransaction, which must
     * run before the getters and commitTransaction.
     */
    private JSONObject remoteOnlineConfigJSON = null;
    /**
     * Gray biz group configs keyed by name; defaultBegin sets it to an empty object, so no group
     * counts as gray.
     */
    private JSONObject remoteGrayConfigJSON = null;
    private JSONObject onlinStrategy;
    private JSONObject grayStrategy;
    private SpacexStore mSpacexStore;
    /**
     * Last committed online configs per biz group, read from the store under
     * LOCAL_ORANGE_CONFIG_KEY; stays null until it is loaded or commitTransaction creates it.
     */
    private JSONObject localOnlineConfigJSON = null;
    /**
     * Set only by successTransaction and never reset, so every later endTransaction on this
     * instance takes the success branch.
     */
    private boolean successTransaction = false;
    /**
     * Cached result of isGrayVersion; stays null until a gray strategy has been evaluated.
     */
    private Boolean isGrayVersion = null;
    /**
     * Taken from Orange's "logId" entry, or "0" when that is missing; it only labels monitoring
     * properties.
     */
    public String globalTimestamp = "0";
    private DPath path;

    private final String NAME_SPACE;
    private final String LOCAL_ORANGE_CONFIG_KEY;
    private final String defaultOrangeConf;

    private Boolean isFirst = null;


    public SpacexManager(Context context,String nameSpace,String defaultOrangeConf,SpacexStore spacexStore, DPath path) {
        NAME_SPACE = nameSpace;
        // For example, namespace "template_sync_config" gives the key prefix followed by
        // "template_sync_config".
        this.LOCAL_ORANGE_CONFIG_KEY = SpacexConstants.ORANGE_NAMESPACE_LOCAL_LAST_SUCCESED_HEAD_ + NAME_SPACE;
        this.defaultOrangeConf = defaultOrangeConf;
        this.mSpacexStore = spacexStore;
        this.path = path;
    }

    public void beginTransaction() {
        Map<String, String> map = OrangeConfig.getInstance().getConfigs(NAME_SPACE);
        // A null map means Orange has nothing for this namespace, so the default config passed to
        // the constructor is used.
        if (map == null) {
            defaultBegin();
        } else {
            try {
                this.globalTimestamp = map.get("logId");
                if (TextUtils.isEmpty(globalTimestamp)) {
                    this.globalTimestamp = "0";
                }
                // Orange stores the gray and online configs as JSON strings under "gray" and
                // "online", each parsed into groups plus strategy.
                SpacexOrangeConfigModel remoteGrayCongigModel = JSON.parseObject(map.get("gray"), SpacexOrangeConfigModel.class);
                SpacexOrangeConfigModel remoteOnlineCongigModel = JSON.parseObject(map.get("online"), SpacexOrangeConfigModel.class);
                this.remoteOnlineConfigJSON = fitBizGroupArryayToJSONObject(remoteOnlineCongigModel.getGroups());
                this.remoteGrayConfigJSON = fitBizGroupArryayToJSONObject(remoteGrayCongigModel.getGroups());

                this.onlinStrategy = remoteOnlineCongigModel.getStrategy();
                this.grayStrategy = remoteGrayCongigModel.getStrategy();

                //get local sync config
                this.localOnlineConfigJSON = mSpacexStore.getSyncProtocol(LOCAL_ORANGE_CONFIG_KEY);
            } catch (Throwable e) {
                // Any throwable while parsing falls back to defaults. The store read is the try's
                // last statement, so after a failure the local config is usually still null, and
                // isFirst reports true.
                SpaceXMonitor.diagnose(path, "spacex_occur_fail", SpaceXMonitor.getErrorPro("beginTransaction",e));
                defaultBegin();
                return;
            }

            Properties p = new Properties();
            p.put("type", "from orange");
            p.put("globalTimestamp", globalTimestamp);
            if (map != null) {
                p.put("msg", map.toString());
            }
            if (localOnlineConfigJSON != null) {
                p.put("localMsg", localOnlineConfigJSON.toJSONString());
            }
            SpaceXMonitor.finishPhase(path, "spacex_transaction_begin", p);
        }
    }

    /**
     * Uses the default JSON array as the online groups, with no gray groups. It neither reads the
     * local config nor sets strategies, so on a fresh instance isGrayVersion and isAllStrategy
     * return false.
     */
    private void defaultBegin() {
        JSONArray defaultOrangeGroups = JSON.parseArray(defaultOrangeConf);
        this.remoteOnlineConfigJSON = fitBizGroupArryayToJSONObject(defaultOrangeGroups);
        this.remoteGrayConfigJSON = new JSONObject();

        Properties p = new Properties();
        p.put("type", "orange config is null so read from local");
        p.put("globalTimestamp", globalTimestamp);
        p.put("defaultOrangeConfig",remoteOnlineConfigJSON.toString());
        if (localOnlineConfigJSON != null) {
            p.put("localMsg", localOnlineConfigJSON.toJSONString());
        }
        SpaceXMonitor.finishPhase(path, "spacex_transaction_begin", p);
    }

    /**
     * Records a synced group as committed, but only when it is not gray. The local map is loaded
     * from the store, or created empty, the group's remote online entry is copied in, and the
     * whole map is written back. Example: committing "home" while gray holds only "search" stores
     * remote["home"] under the local key.
     */
    public void commitTransaction(String bizGroup) {
        Properties p = new Properties();
        p.put("Transaction", " commit "+bizGroup);
        p.put("groupTimestamp", globalTimestamp);
        p.put("group",bizGroup);
        SpaceXMonitor.diagnose(path, "spacex_commit_success", p);

//不是灰度组并且没有更新所以需要更新本地同步资源
        if (remoteGrayConfigJSON.get(bizGroup) == null) {
            if (localOnlineConfigJSON == null) {
                localOnlineConfigJSON = mSpacexStore.getSyncProtocol(LOCAL_ORANGE_CONFIG_KEY);
            }
            if (localOnlineConfigJSON == null) {
                localOnlineConfigJSON = new JSONObject();
            }
            localOnlineConfigJSON.put(bizGroup, remoteOnlineConfigJSON.get(bizGroup));
            mSpacexStore.setSyncProtocol(LOCAL_ORANGE_CONFIG_KEY, localOnlineConfigJSON);
        }
    }

    public void successTransaction() {

        Properties p = new Properties();
        p.put("Transaction", " success");
        p.put("globalTimestamp", globalTimestamp);
        SpaceXMonitor.finishPhase(path, "spacex_transaction_end", p);
        successTransaction = true;
    }

    /**
     * On success the retry loop is stopped; otherwise it is started, so SpacexFailedCompensator
     * keeps rechecking this namespace until a later run succeeds.
     */
    public void endTransaction() {
        if (successTransaction) {
            stopFailedLoopTask();
            Properties p = new Properties();
            p.put("Transaction", "end success");
            SpaceXMonitor.finishPhaseSuccess(path, "spacex_finish", p);
        } else {
            startFailedLoopTask();
            Properties p = new Properties();
            p.put("Transaction", "end fail");
            SpaceXMonitor.finishPhaseError(path, "spacex_occur_fail", p);
        }
    }

    public boolean isSuccessTransaction() {
        return successTransaction;
    }

    /**
     * Buckets the online groups by their integer "requestGroup". For example, a:1, b:2, c:1 gives
     * {1:[a,c], 2:[b]}, with lists in key order.
     */
    public Map<Integer, List<String>> getOnlineBizGroups() {
        // keySet is the map's live view, so the removeAll below also drops the gray groups from
        // remoteOnlineConfigJSON itself.
        Set<String> onlineBizGroups = remoteOnlineConfigJSON.keySet();
        if (isGrayVersion()) {
            onlineBizGroups.removeAll(getGrayBizGroups());
        }

        Map<Integer, List<String>> requestGroups = new HashMap<Integer, List<String>>();
        for (String bizGroupName : onlineBizGroups) {
            int requestGroupLevel = ((JSONObject) remoteOnlineConfigJSON.get(bizGroupName)).getInteger("requestGroup");
            List<String> requestGroupBizGroups = requestGroups.get(requestGroupLevel);
            if (requestGroupBizGroups == null) {
                requestGroupBizGroups = new ArrayList<String>();
            }
            requestGroupBizGroups.add(bizGroupName);
            requestGroups.put(requestGroupLevel, requestGroupBizGroups);
        }
        return requestGroups;
    }

    public Set<String> getGrayBizGroups() {
        return remoteGrayConfigJSON.keySet();
    }

    /**
     * Returns false when there is no online strategy; otherwise returns its "isAll" flag.
     */
    public boolean isAllStrategy() {
        return onlinStrategy == null? false : onlinStrategy.getBoolean("isAll");
    }

    /**
     * Fixed on the first call: true if no local committed config was loaded by then. A later load
     * by commitTransaction does not change it.
     */
    public boolean isFirst() {
        if (isFirst == null) {
            isFirst = localOnlineConfigJSON == null;
        }
        return isFirst;
    }

    /**
     * Looks up the group's entry in the LOCAL or REMOTE map as JSON text and returns its
     * "timeStamp". Returns 0 if the map or entry is missing, or if the address is neither
     * constant. Example: remote {"home":{"timeStamp":5}} gives 5 for "home".
     */
    public long getTimeStamp(String bizGroup, int orangeConfigAddress) {
        long timeStamp = 0;
        JSONObject orangeConfig = getOrangeConfig(orangeConfigAddress);
        if (orangeConfig != null) {
            String bizStr = orangeConfig.getString(bizGroup);
            if (bizStr != null) {
                timeStamp = JSON.parseObject(bizStr).getLong(SpacexConstants.ORANGE_NAMESPACE_TIMESTAMP_KEY);
            }
        }
        return timeStamp;
    }

    /**
     * Both UT events are logged around start even when the loop is already running and start does
     * nothing.
     */
    public void startFailedLoopTask() {
        Properties p = new Properties();
        p.put("globalTimestamp", globalTimestamp);
        SpaceXMonitor.utLog("spacex_error_compensate", p);
        SpacexFailedCompensator.instance().start(this.NAME_SPACE);
        Properties p1 = new Properties();
        p1.put("globalTimestamp", globalTimestamp);
        SpaceXMonitor.utLog("spacex_compensate_success", p1);
    }

    public void stopFailedLoopTask() {
        SpacexFailedCompensator.instance().stop();
    }

    /**
     * A device is gray only when every criterion present in the gray strategy holds and at least
     * one is present. For example, an app version in range plus a device list with no match gives
     * false. A missing strategy returns false without caching, so the check runs again after a
     * later beginTransaction.
     */
    public boolean isGrayVersion() {
        if (isGrayVersion != null) {
            return isGrayVersion;
        }
        if (grayStrategy == null) {
            return false;
        }

        Boolean isGrayAppVersion = null;
        String grayAppVersion = grayStrategy.getString("appVersion");
        if (!TextUtils.isEmpty(grayAppVersion)) {
            // appVersion has the form "min,max", and the range check is done by
            // SpacexUtils.isVersionInter.
            String[] grayAppVersionArray = grayAppVersion.split(",");
            String minVersion = grayAppVersionArray[0];
            String maxVersion = grayAppVersionArray[1];
            isGrayAppVersion = SpacexUtils.isVersionInter(minVersion, maxVersion);
        }

        Boolean isGrayDevice = null;
        String grayDeviceString = grayStrategy.getString("device");
        String device = DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication());
        if (!TextUtils.isEmpty(grayDeviceString)
            && !TextUtils.isEmpty(device)) {
            isGrayDevice = false;
            String deviceMD5 = MD5.getMD5(device.getBytes());
            SpaceXMonitor.d(TAG, "deviceID is " + device + ", deviceID MD5 is " + deviceMD5);
            String[] grayDevices = grayDeviceString.split(",");
            for (String grayDevice : grayDevices) {
                // Each listed entry is compared with the same-length tail of the device id's MD5,
                // so an entry "3f" matches any MD5 ending in "3f".
                String tmp = deviceMD5.substring(Math.max(0, deviceMD5.length() - grayDevice.length()), deviceMD5.length());
                if (!TextUtils.isEmpty(tmp) && tmp.equals(grayDevice)) {
                    isGrayDevice = true;
                    break;
                }
            }
        }

        if (isGrayAppVersion == null && isGrayDevice != null && isGrayDevice) {
            isGrayVersion = true;
            return true;
        }

        if (isGrayAppVersion != null && isGrayDevice == null && isGrayAppVersion) {
            isGrayVersion = true;
            return true;
        }

        if (isGrayAppVersion != null && isGrayDevice != null && (isGrayAppVersion && isGrayDevice)) {
            isGrayVersion = true;
            return true;
        }

        isGrayVersion = false;
        return false;
    }

    /**
     * Maps LOCAL to the committed config and REMOTE to the current online config; any other value
     * gives null.
     */
    private JSONObject getOrangeConfig(int orangeConfigAddress) {
        JSONObject orangeConfig = null;
        if (LOCAL == orangeConfigAddress) {
            orangeConfig = localOnlineConfigJSON;
        } else if (REMOTE == orangeConfigAddress) {
            orangeConfig = remoteOnlineConfigJSON;
        }
        return orangeConfig;
    }

    /**
     * Indexes an array of group objects by their "bizGroup" field. If two items share a name, the
     * later one replaces the earlier.
     */
    private JSONObject fitBizGroupArryayToJSONObject(JSONArray bizGroupArray) {
        JSONObject jsonObject = new JSONObject();
        for (Object remoteBizGroup : bizGroupArray) {
            String remoteBizGroupName = ((JSONObject) remoteBizGroup).getString("bizGroup");
            jsonObject.put(remoteBizGroupName, remoteBizGroup);
        }
        return jsonObject;
    }
}
