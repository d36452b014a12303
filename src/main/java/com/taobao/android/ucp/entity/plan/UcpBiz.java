/*
 * Models one business entry of a UCP plan, filled from JSON by fastjson, together with the
 * material schemes it can deliver. Each MaterialScheme is an inner instance that reads biz ids
 * from its enclosing UcpBiz and scheme ids from the Plan given through setPlanRef. isValid
 * combines a time-window check and a device-hash bucket check, and caches the hash result.
 * checkFatigueIsLimit applies frequency caps in order: biz, then biz plan, then each material. For
 * each material it compares UCP's own cap with PopLayer's, stores a reason on the scheme, and
 * reports the first mismatch of each kind once.
 */
package com.taobao.android.ucp.entity.plan;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.poplayer.PopLayer;
import com.taobao.android.behavir.pop.PopFatigueManager;
import com.taobao.android.behavir.util.PopStateMonitor;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.behavir.util.annotation.Out;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.ucp.util.UtDidHash;
import com.taobao.tao.log.TLog;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.global.SDKUtils;

/**
 * UCP 中央策略系统 artist 视角的业务
 * 包含了素材列表
 */
@Keep
public class UcpBiz implements Serializable {

    private String bizId;

    private int bizNumId;

    private int bizPlanNumId;

    //业务特征定义
    private String features;

    private String resourceId;

    /**
     * isRunModel treats 0 as run mode; no other value is interpreted here.
     */
    private int decisionType;

    /**
     * Parsed by UppUtils.parseExprRanger into a modulus and an inclusive range. Empty means every
     * device is in range.
     */
    private String utdidHashExpr;

    private String content;

    private JSONObject ext;

    /**
     * startTime and endTime are consulted only when timeScopes is null. If both are 0, the entry
     * has no time limit.
     */
    private long startTime;

    private long endTime;

    /**
     * Array of objects carrying startTime and endTime. When present it replaces the single
     * start/end pair.
     */
    public JSONArray timeScopes;

    /**
     * Comma-separated ids. Empty means every config id counts as subscribed.
     */
    private String subscribeConfigIds;

    public String schemeId;

    public String invalidReason;

    /**
     * Null or empty skips the material-level fatigue checks entirely.
     */
    public MaterialScheme[] materialSchemeList = null;

    /**
     * Non-static so each scheme is tied to one UcpBiz. The biz getters below delegate to that
     * outer instance.
     */
    @Keep
    public class MaterialScheme {
        public String materialCode;
        public long materialDeliveryId;
        public long materialNumId;
        public JSONObject ext = new JSONObject(0);
        public JSONObject algParams = new JSONObject(0);
        public String invalidReason;
        /**
         * Overwritten on every checkFatigueIsLimit call with the state from this scheme's own
         * check.
         */
        public PopFatigueManager.LimitState fatigueState = PopFatigueManager.LimitState.NOT_LIMIT;
        public String indexId;

        public MaterialScheme() {
        }

        public long getSchemeNumId() {
            // mPlanRef is null until setPlanRef runs, so this returns 0 and getSchemeId returns
            // "".
            return mPlanRef == null ? 0 : mPlanRef.getSchemeNumId();
        }

        public long getBizNumId() {
            return UcpBiz.this.getBizNumId();
        }

        public long getBizPlanNumId() {
            return UcpBiz.this.getBizPlanNumId();
        }

        public String getSchemeId() {
            return mPlanRef == null ? "" : mPlanRef.getSchemeId();
        }

        public String getBizId() {
            return UcpBiz.this.getBizId();
        }
    }

    public JSONObject status = new JSONObject(4);

    /**
     * Transient, so it is lost on Java serialization and must be set again with setPlanRef.
     */
    private transient Plan mPlanRef;

    @JSONField(deserialize = false, serialize = false)
    public void setPlanRef(@NonNull Plan planRef) {
        this.mPlanRef = planRef;
    }

    public int getBizNumId() {
        return bizNumId;
    }

    public void setBizNumId(int bizNumId) {
        this.bizNumId = bizNumId;
    }

    public int getBizPlanNumId() {
        return bizPlanNumId;
    }

    public void setBizPlanNumId(int bizPlanNumId) {
        this.bizPlanNumId = bizPlanNumId;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public int getDecisionType() {
        return decisionType;
    }

    public void setDecisionType(int decisionType) {
        this.decisionType = decisionType;
    }

    public String getUtdidHashExpr() {
        return utdidHashExpr;
    }

    public void setUtdidHashExpr(String utdidHashExpr) {
        this.utdidHashExpr = utdidHashExpr;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns "" only when ext is null. A missing key yields null.
     */
    @JSONField(serialize = false, deserialize = true)
    public String getIndexId() {
        return ext == null ? "" : ext.getString("indexId");
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public JSONObject getExt() {
        return ext;
    }

    public void setExt(JSONObject ext) {
        this.ext = ext;
    }

    public String getSubscribeConfigIds() {
        return subscribeConfigIds;
    }

    public void setSubscribeConfigIds(String subscribeConfigIds) {
        this.subscribeConfigIds = subscribeConfigIds;
    }

    @JSONField(serialize = false)
    public boolean isRunModel() {
        return decisionType == 0;
    }

    /**
     * Built on the first lookup from the current subscribeConfigIds and not rebuilt afterwards.
     */
    private transient Set<String> subscribeConfigIdSet;

    @JSONField(serialize = false)
    public boolean isSubscribeConfigId(String configId) {
        if (TextUtils.isEmpty(subscribeConfigIds)) {
            return true;
        }

        if (null == subscribeConfigIdSet) {
            // Splitting "a,b" gives {"a","b"}. Pieces are not trimmed, so "a, b" stores " b".
            String[] ids = subscribeConfigIds.split(",");
            subscribeConfigIdSet = new HashSet<>();
            subscribeConfigIdSet.addAll(Arrays.asList(ids));
        }

        return subscribeConfigIdSet.contains(configId);
    }

    @JSONField(serialize = false)
    public boolean isValid() {
        // isOverTime returns true when the current time is inside a window, so valid means inside
        // a window and in the device bucket.
        return isOverTime() && isHitUtDidHash();
    }

    @JSONField(serialize = false)
    @Nullable
    public JSONArray getDyeingConfig() {
        return ext != null ? ext.getJSONArray("dyeingList") : null;
    }

    /**
     * Null until the first hash check. After that it stays fixed for this instance, including
     * false after a failure.
     */
    private transient Boolean isHitDevice = null;

    @JSONField(serialize = false)
    private boolean isHitUtDidHash() {
        if (isHitDevice != null) {
            return isHitDevice;
        }

        if (TextUtils.isEmpty(utdidHashExpr)) {
            return true;
        }

        try {
            // result[0] is the modulus, result[1] and result[2] the inclusive bounds. For example,
            // hash 1234 with modulus 100 gives 34, which hits the range 0..49.
            int[] result = UppUtils.parseExprRanger(utdidHashExpr);

            long hashMod = result[0];
            int left = result[1];
            int right = result[2];
            long hashCodes = UtDidHash.getInstance().getHashCode();
            // A zero modulus throws ArithmeticException, which the catch absorbs, leaving the
            // device as a miss.
            long hashResult = hashCodes % hashMod;
            isHitDevice = (hashResult >= left && hashResult <= right);

        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Any failure before the assignment leaves the cache null, so it is forced to false
            // and the miss is remembered.
            if (isHitDevice == null) {
                isHitDevice = false;
            }
        }

        return isHitDevice;
    }

    @JSONField(serialize = false)
    private boolean isOverTime() {
        boolean isTimeOver = false;
        // Uses the mtop SDK's server-corrected clock rather than the device clock.
        long currentTime = SDKUtils.getCorrectionTimeMillis();

        if (timeScopes != null) {
            for (Object timeObj : timeScopes) {
                // Elements are cast directly, so each one must be a JSON object. Null elements are
                // skipped.
                JSONObject object = (JSONObject) timeObj;
                if (object == null) {
                    continue;
                }
                long startTime = object.getLongValue("startTime");
                long endTime = object.getLongValue("endTime");

                // A scope with both bounds 0 means unrestricted and returns true immediately,
                // whatever scopes follow it.
                if (0L == startTime && 0L == endTime) {
                    return true;
                }

                // Both bounds are inclusive. With start 1000 and end 2000, a current time of 2000
                // is inside.
                if (currentTime >= startTime && currentTime <= endTime) {
                    isTimeOver = true;
                    break;
                }
            }
        } else {
            if (0L == getStartTime() && 0L == getEndTime()) {
                return true;
            }
            if (currentTime >= getStartTime() && currentTime <= getEndTime()) {
                isTimeOver = true;
            }
        }
        return isTimeOver;
    }

    /**
     * Returns the first cap reason, or "" when not limited. limitStateRef receives the biz and
     * biz-plan state, and isUpdateCount is passed to every isLimit call.
     */
    public String checkFatigueIsLimit(boolean isUpdateCount, @Out PopFatigueManager.LimitStateRef limitStateRef) {
        if (PopFatigueManager.isLimit(PopFatigueManager.FrequencyBizType.kBiz, getBizNumId(), isUpdateCount, limitStateRef)) {
            return "FrequencyCapping_Biz";
        }
        if (PopFatigueManager.isLimit(PopFatigueManager.FrequencyBizType.kBizPlan, getBizPlanNumId(), isUpdateCount, limitStateRef)) {
            return "FrequencyCapping_BizPlan";
        }

        int count = 0;

        boolean enablePopCheck = BehaviXSwitch.getBoolConfig("enableUCPPopCheck", true);
        boolean popPipeLineEnd = PopStateMonitor.getsInstance().isPopInitEnd();

        if (null != materialSchemeList && materialSchemeList.length > 0) {
            for (MaterialScheme scheme : materialSchemeList) {
                long materialNumId = scheme.materialNumId;
                long deliveryId = scheme.materialDeliveryId;
                String indexId = scheme.indexId;

                // Each scheme gets its own ref seeded from the caller's state, so material results
                // land on the scheme and not on limitStateRef.
                PopFatigueManager.LimitStateRef schemeState = new PopFatigueManager.LimitStateRef(limitStateRef.limitState);

                String popLayerReason = "";
                // PopLayer is queried only when the switch is on (default true) and the pop
                // pipeline has finished initializing. Otherwise popLayerReason stays "".
                if (enablePopCheck && popPipeLineEnd) {
                    popLayerReason = checkPopFatigue(indexId);
                }
                String reason = checkUCPFatigue(materialNumId, deliveryId, isUpdateCount, schemeState);

                boolean popIsLimited = !TextUtils.isEmpty(popLayerReason);
                boolean ucpIsLimited = !TextUtils.isEmpty(reason);
                scheme.fatigueState = schemeState.limitState;

                // A disagreement is counted only after pop init. If the switch is off but init has
                // ended, a UCP-limited scheme lands here and is reported as a PopLayer mismatch.
                // If both sides are limited, the else branch keeps the UCP reason.
                if (popIsLimited != ucpIsLimited && popPipeLineEnd) {
                    count++;
                    TLog.loge("UCP", "pop fatigue isLimit ", reason);
                    if (ucpIsLimited) {
                        scheme.invalidReason = reason;
                        trackOncePopNotMatchIndexId(indexId, reason);
                    } else {
                        scheme.invalidReason = popLayerReason;
                        trackOnceUcpNotMatchIndexId(indexId, popLayerReason);
                    }
                } else if (ucpIsLimited) {
                    count++;
                    scheme.invalidReason = reason;
                }
            }

            // count only grows for limited schemes. For example, 3 of 3 limited returns the
            // material reason, while 2 of 3 returns "".
            if (count == materialSchemeList.length) {
                return "FrequencyCapping_Material";
            }
        }

        return "";
    }

    /**
     * Returns null for empty features, otherwise the comma-split names without trimming.
     */
    @JSONField(serialize = false)
    public String[] getFeatureList() {
        if (TextUtils.isEmpty(features)) {
            return null;
        }
        return features.split(",");
    }

    /**
     * Keyed by feature name, so adding the same name twice keeps only the last object.
     */
    private transient Map<String, JSONObject> featureNameMap = new HashMap<>();

    public void addFeature(String featureName, JSONObject jsonObject) {
        featureNameMap.put(featureName, jsonObject);
    }

    @JSONField(serialize = false)
    public Map<String, JSONObject> getFeatureNameMap() {
        return featureNameMap;
    }

    public boolean isInvalid() {
        return !TextUtils.isEmpty(invalidReason);
    }

    /**
     * Checks the material cap first and returns at once if it is limited, so the delivery check is
     * not called in that case.
     */
    private String checkUCPFatigue(long materialNumId, long deliveryId, boolean isUpdateCount, @Out PopFatigueManager.LimitStateRef limitStateRef) {
        if (PopFatigueManager.isLimit(PopFatigueManager.FrequencyBizType.kMaterial, materialNumId, isUpdateCount, limitStateRef)) {
            return "FreqCap_Material";
        }

        if (PopFatigueManager.isLimit(PopFatigueManager.FrequencyBizType.kMaterialDelivery, deliveryId, isUpdateCount, limitStateRef)) {
            return "FreqCap_MaterialDelivery";
        }
        return "";
    }

    /**
     * Any exception from PopLayer leaves limitMap null, which reads as not limited. A non-empty
     * reason is returned with a "PopLayer_" prefix.
     */
    private String checkPopFatigue(String indexId) {
        Map<?, ?> limitMap = null;
        try {
            PopLayer.getReference();
            limitMap = PopLayer.filterFatigue(Collections.singletonList(indexId));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (limitMap != null && !limitMap.isEmpty()) {
            String reason = (String) limitMap.get(indexId);
            if (!TextUtils.isEmpty(reason)) {
                return "PopLayer_" + reason;
            }
        }

        return "";
    }

    /**
     * Static, so it is shared by every UcpBiz. Only the first mismatch of this kind is reported.
     */
    private static boolean hasCallTrackOnceUcpNotMatchIndexId = false;

    /**
     * Reports the case where PopLayer limits a material but UCP does not.
     */
    private static void trackOnceUcpNotMatchIndexId(String indexId, String popReason) {
        if (hasCallTrackOnceUcpNotMatchIndexId) {
            return;
        }
        hasCallTrackOnceUcpNotMatchIndexId = true;

        JSONObject pmAttr = new JSONObject();
        pmAttr.put("msg", popReason);
        UtUtils.commitEvent("UCP", 19999,
                "FrequencyNotMatch", "UCPNotMatch", indexId, pmAttr);
    }

    /**
     * Static and separate from the flag above, so each kind of mismatch is reported once.
     */
    private static boolean hasCallTrackOncePopNotMatchIndexId = false;

    /**
     * Reports the case where UCP limits a material but PopLayer does not.
     */
    private static void trackOncePopNotMatchIndexId(String indexId, String ucpReason) {
        if (hasCallTrackOncePopNotMatchIndexId) {
            return;
        }
        hasCallTrackOncePopNotMatchIndexId = true;


        JSONObject pmAttr = new JSONObject();
        pmAttr.put("msg", ucpReason);
        UtUtils.commitEvent("UCP", 19999,
                "FrequencyNotMatch", "POPNotMatch", indexId, pmAttr);
    }

}
