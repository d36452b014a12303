/*
 * Uploads debug log records to an mtop log-upload API, but only while real-time debug is switched
 * on. RuntimeUploadDelegate keeps that switch and a map of extra arguments in static fields. It
 * also saves them in BRSpUtils preferences, so the first check in a new process can switch the
 * feature back on within eight hours of it being enabled. uploadToMtop builds a body from the
 * cached arguments, a timestamp and the four given strings, and posts it.
 */
package com.taobao.android.ucp.util;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.taobao.android.behavir.util.BRSpUtils;
import com.taobao.android.behavix.BehaviX;
import com.taobao.android.ucp.track.TrackUtils;
import com.taobao.android.upp.UppProtocolImpl;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.ut.mini.internal.UTTeamWork;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class DebugUtil {
    public static void uploadToMtop(String arg1, String arg2, String arg3, String args) {
        // On its first call in a process this check may restore the switch and sCacheArgMap from
        // the saved preferences, so it must run before sCacheArgMap is read below.
        if (!RuntimeUploadDelegate.isEnableRealTimeUtDebug()) {
            return;
        }
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.taobao.cttp.mi.logs.upload");
        request.setVersion("1.0");
        request.setNeedEcode(false);
        JSONObject jsonObject = new JSONObject();
        // sCacheArgMap stays null until turnOnRealTimeLogUpload runs. Cached entries go in first,
        // so the timestamp and uploadData keys written after them win over any cached key with the
        // same name.
        if (RuntimeUploadDelegate.sCacheArgMap != null) {
            jsonObject.putAll(RuntimeUploadDelegate.sCacheArgMap);
        }
        jsonObject.put("timestamp", TimerUtil.getCurMicroTimestamp());
        JSONObject data = new JSONObject();
        data.put("arg1", arg1);
        data.put("arg2", arg2);
        data.put("arg3", arg3);
        data.put("args", args);
        // The four arguments are nested as one JSON string, not as an object, so the server
        // receives uploadData as a text field.
        jsonObject.put("uploadData", data.toString());
        request.setData(jsonObject.toString());
        RemoteBusiness remoteBusiness = RemoteBusiness.build(request, BehaviX.getTTID());
        remoteBusiness.reqMethod(MethodEnum.POST);
        remoteBusiness.startRequest();
    }

    public static class RuntimeUploadDelegate {

        /**
         * Null means this process has not decided yet; isEnableRealTimeUtDebug resolves it from
         * the cache once and then leaves it non-null.
         */
        private static Boolean isEnableRealTimeUtDebug;

        private static Map<String, String> sCacheArgMap;

        /**
         * cacheParam must be a JSON object whose values are strings; it becomes the extra upload
         * arguments. It is saved together with the current time so that a restart within eight
         * hours re-enables uploads. Pass uploadPlan as false when restoring, so the current UPP
         * plan is not uploaded again.
         */
        public static void turnOnRealTimeLogUpload(String cacheParam, boolean uploadPlan) {
            sCacheArgMap = JSONObject.parseObject(cacheParam, new TypeReference<Map<String, String>>() {
            });

            setEnableRealTimeUtDebug(true);
            cacheEnableRealTimeUtDebug(true, cacheParam);
            if (uploadPlan) {
                TrackUtils.upLoadPlan(((UppProtocolImpl) UppProtocolImpl.getInstance()).getUppStore().getPlan());
            }
        }

        /**
         * Saving time 0 makes any later restore check see far more than eight hours elapsed, so
         * the feature stays off after a restart.
         */
        public static void turnOffRealTimeLogUpload() {
            UTTeamWork.getInstance().turnOffRealTimeDebug();
            setEnableRealTimeUtDebug(false);
            cacheEnableRealTimeUtDebug(false, "");
        }

        public static void setEnableRealTimeUtDebug(boolean enableRealTimeUtDebug) {
            isEnableRealTimeUtDebug = enableRealTimeUtDebug;
        }

        public static boolean isEnableRealTimeUtDebug() {
            if (isEnableRealTimeUtDebug == null) {
                // Any failure while reading preferences or restoring is swallowed, and the switch
                // then resolves to off.
                try {
                    long lastCacheTime = BRSpUtils.getInstance().getLong("isEnableRealTimeDebugCacheTime", 0);
                    // Example: enabled at 10:00 and the process restarts at 15:00; 5 hours is
                    // under 8, so uploads resume. A restart at 19:00 sees 9 hours and stays off.
                    if (System.currentTimeMillis() - lastCacheTime < TimeUnit.HOURS.toMillis(8)) {
                        turnOnRealTimeLogUpload(BRSpUtils.getInstance().getString("isEnableRealTimeDebugCacheParam"), false);
                        // turnOnRealTimeLogUpload just stamped the current time, so the original
                        // time is written back. Without this, each restart would extend the
                        // eight-hour window.
                        BRSpUtils.getInstance().putLong("isEnableRealTimeDebugCacheTime", lastCacheTime);
                    }
                } catch (Exception ignore) {
                }
                // An expired cache or an exception leaves the field null, which becomes false
                // here, so later calls skip the preference read.
                isEnableRealTimeUtDebug = Boolean.TRUE.equals(isEnableRealTimeUtDebug);
            }
            return isEnableRealTimeUtDebug;
        }

        private static void cacheEnableRealTimeUtDebug(boolean isCheck, String cacheParam) {
            // Enabling stores the current time; disabling stores 0, which never passes the
            // eight-hour check.
            BRSpUtils.getInstance().putLong("isEnableRealTimeDebugCacheTime", isCheck ? System.currentTimeMillis() : 0);
            BRSpUtils.getInstance().putString("isEnableRealTimeDebugCacheParam", cacheParam);
        }
    }
}
