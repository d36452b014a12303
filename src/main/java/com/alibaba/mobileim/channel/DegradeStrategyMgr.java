/*
 * Tracks crashes, native link errors and login timeouts for two targets, the embedded SDK and the
 * separately installed package PACKAGE_NAME, and turns them into integer enable statuses where 0
 * means enabled. The statuses also depend on the CPU ABI, the installed package version and flags
 * stored in preferences. init registers the package and crash receivers, loads or recreates the
 * persisted per-target DegradeEventInfoModel records on a worker thread, and snapshots both
 * statuses. Events reach handleDegradeEvent through onCrash, the local crash broadcast,
 * handleStartLogin and handleLoginFinish; it updates the matching record, rewrites its file and
 * calls tryTrigerStatusChange, which notifies the weakly held listener only when either status
 * changed.
 */
package com.alibaba.mobileim.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IDegradeStrategyChangeNotify;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.SimpleKVStore;
import com.alibaba.wxlib.util.WXFileTools;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Singleton reached through getInstance; the private constructor prevents other instances, so
 * every field below is state shared by all callers, including receivers, worker tasks and HTTP
 * callbacks.
 */
class DegradeStrategyMgr {
    private static final String TAG = "DegradeStrategyMgr";
    static final String EXTRA_APP_ID = "appid";
    static final String EXTRA_CRASH_INFO = "crashInfo";
    private static final String LAST_GET_DEGRATE_INFO_TIME = "last_get_degrateinfo_time_v2";
    private static final String LOGIN_FINISH_EVENT = "loginFinishEvent";
    private static final String LOGIN_TIME_OUT_EVENT = "loginTimeOutEvent";
    private static final int MIN_ALL_IN_ONE_VERSION = 259;
    private static final String MIPS = "mips";
    private static final String PACKAGE_NAME = "com.alibaba.mobileim";
    private static final String X86 = "x86";
    private static DegradeStrategyMgr s_insMgr = new DegradeStrategyMgr();
    /**
     * Cached CPU check filled by isARMEABI: -1 not yet computed, 0 for x86 or MIPS, 1 for anything
     * else.
     */
    private int mARMPlatForm = -1;
    private int mAppId;
    /**
     * Held weakly, so registering a listener does not keep it alive; once it is collected, status
     * changes are dropped.
     */
    private WeakReference<IDegradeStrategyChangeNotify> mCallbackNotify;
    private String mCrashInfoDir;
    private WXType.WXEnvType mEnvType;
    /**
     * Null until the worker task in initCrashInfo assigns it; handleDegradeEvent ignores events
     * for a target whose record is still null.
     */
    private DegradeEventInfoModel mSdkDegradeEventInfo;
    private String mUserId;
    private DegradeEventInfoModel mWangXinApkDegradeEventInfo;
    /**
     * Bit flags from preferences: bit 1 disables the APK path and bit 2 the SDK path, each giving
     * status 16; -1 means not yet loaded.
     */
    private int mDegradeValueFromServer = -1;
    /**
     * These preference-backed values use -1 as "not loaded yet", and their getters read
     * preferences only on first use.
     */
    private int mLoginType = -1;
    private int mShowGuide = -1;
    /**
     * -1 means unknown, 0 means the package is not installed, anything else is its versionCode;
     * the package receiver resets it to -1 so it is queried again.
     */
    private int mWangXinVersion = -1;
    /**
     * Last statuses handed to the listener; tryTrigerStatusChange compares freshly computed values
     * against these two.
     */
    private int mApkEnableStatus = 0;
    private int mSdkEnableStatus = 0;
    private boolean mGettingDegrade = false;
    private long mLastGetDegradeTime = -1;
    /**
     * Bound to the main looper, so the login timeout check is cancelled and replaced on that
     * handler.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mTimeOutCheck = null;
    /**
     * Used as a set of degrade tags: the status methods put a tag with an empty value the first
     * time it occurs. The synchronized wrapper lets threads calling the status methods share it.
     */
    private Map<String, String> commitTBSEventMap = Collections.synchronizedMap(new HashMap<String, String>());
    private static final String DEGRADE_CRASH_INFO_DIR = "/degradeinfo";
    private static final String SDK_CRASH_INFO_NAME = "sdkobj";
    private static final String WANGXIN_CRASH_INFO_NAME = "wxobj";
    static final String WANGXING_CRASH_BROADCAST_ACTION = "com.alibaba.mobileim.crash_info";
    private static final String DEGRADE_INFO_FROM_SERVER = "degrade_from_server";
    private static final String SHOW_GUIDE_FROM_SERVER = "showguide_from_server";
    private static final String LOGIN_TYPE_FROM_SERVER = "logintype_from_server";

    private DegradeStrategyMgr() {
    }

    protected static DegradeStrategyMgr getInstance() {
        return s_insMgr;
    }

    /**
     * Empty ids are ignored. Otherwise the stored account is overwritten only when it differs, and
     * the strategy request runs on every non-empty call.
     */
    protected void setCurrentUserId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // Reloaded on each call, so the comparison is made against what preferences hold, not
        // against an earlier in-memory value.
        this.mUserId = SimpleKVStore.getStringPrefs("degrade_currentAccount");
        if (!userId.equals(this.mUserId)) {
            SimpleKVStore.setStringPrefs("degrade_currentAccount", userId);
            this.mUserId = userId;
        }
        getDegradeStrategy(this.mAppId);
    }

    /**
     * Call once at startup, before events arrive; the order below matters because later steps read
     * fields set by earlier ones.
     */
    protected void init(int appId, WXType.WXEnvType env) {
        this.mAppId = appId;
        this.mEnvType = env;
        // Must be assigned before initCrashInfo, whose worker task builds both record file paths
        // from it.
        this.mCrashInfoDir = WXFileTools.getAppPath(IMChannel.getApplication()) + DEGRADE_CRASH_INFO_DIR;
        regPackageAddBroadCast();
        regWangXingCrashBroadCast();
        // Runs asynchronously, so the status snapshot below can be taken before the records exist;
        // the record-based checks then give 0.
        initCrashInfo();
        // For an app id of 2 the strategy request is skipped here.
        if (this.mAppId != 2) {
            getDegradeStrategy(this.mAppId);
        }
        this.mApkEnableStatus = getWangXinApkEnableStatus();
        this.mSdkEnableStatus = getSDKEnableStatus();
    }

    private void initCrashInfo() {
        // Nulled first so events arriving before the worker task finishes are ignored instead of
        // landing on a stale record.
        this.mSdkDegradeEventInfo = null;
        this.mWangXinApkDegradeEventInfo = null;
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            @Override
            public void run() {
                Object savedSdkInfo = WXFileTools.readObject(DegradeStrategyMgr.this.mCrashInfoDir + DegradeStrategyMgr.SDK_CRASH_INFO_NAME);
                if (savedSdkInfo instanceof DegradeEventInfoModel) {
                    DegradeStrategyMgr.this.mSdkDegradeEventInfo = (DegradeEventInfoModel) savedSdkInfo;
                    // A record saved by another SDK version is dropped. Example: a file written
                    // under one IMChannel version code and read after an upgrade fails the equals
                    // check, so counters restart from zero.
                    if (TextUtils.isEmpty(DegradeStrategyMgr.this.mSdkDegradeEventInfo.getVersion()) || !DegradeStrategyMgr.this.mSdkDegradeEventInfo.getVersion().equals(IMChannel.getIMVersionCode())) {
                        DegradeStrategyMgr.this.mSdkDegradeEventInfo = null;
                    }
                }
                if (DegradeStrategyMgr.this.mSdkDegradeEventInfo == null) {
                    DegradeStrategyMgr.this.mSdkDegradeEventInfo = new DegradeEventInfoModel();
                    DegradeStrategyMgr.this.mSdkDegradeEventInfo.Init(IMChannel.getIMVersionCode(), DegradeEventInfoModel.TYPE_SDK);
                    // A fresh record is written back at once, so the file on disk matches the
                    // version just checked.
                    WXFileTools.writeObject(DegradeStrategyMgr.this.mCrashInfoDir, DegradeStrategyMgr.SDK_CRASH_INFO_NAME, DegradeStrategyMgr.this.mSdkDegradeEventInfo);
                }
                // Concatenation turns the int into a string; a missing package yields "0", so a
                // record saved while it was installed no longer matches once it is removed.
                String wangXinAPKVersion = "" + DegradeStrategyMgr.this.getWangXinVersion(IMChannel.getApplication());
                Object savedApkInfo = WXFileTools.readObject(DegradeStrategyMgr.this.mCrashInfoDir + DegradeStrategyMgr.WANGXIN_CRASH_INFO_NAME);
                if (savedApkInfo instanceof DegradeEventInfoModel) {
                    DegradeStrategyMgr.this.mWangXinApkDegradeEventInfo = (DegradeEventInfoModel) savedApkInfo;
                    if (TextUtils.isEmpty(DegradeStrategyMgr.this.mWangXinApkDegradeEventInfo.getVersion()) || !DegradeStrategyMgr.this.mWangXinApkDegradeEventInfo.getVersion().equals(wangXinAPKVersion)) {
                        DegradeStrategyMgr.this.mWangXinApkDegradeEventInfo = null;
                    }
                }
                if (DegradeStrategyMgr.this.mWangXinApkDegradeEventInfo == null) {
                    DegradeStrategyMgr.this.mWangXinApkDegradeEventInfo = new DegradeEventInfoModel();
                    DegradeStrategyMgr.this.mWangXinApkDegradeEventInfo.Init(wangXinAPKVersion, DegradeEventInfoModel.TYPE_WANGXINAPK);
                    WXFileTools.writeObject(DegradeStrategyMgr.this.mCrashInfoDir, DegradeStrategyMgr.WANGXIN_CRASH_INFO_NAME, DegradeStrategyMgr.this.mWangXinApkDegradeEventInfo);
                }
            }
        });
    }

    /**
     * Per-target counters persisted as a serialized object; mType is TYPE_SDK or TYPE_WANGXINAPK
     * and mVersion ties the record to one build of that target.
     */
    private static class DegradeEventInfoModel implements Serializable {
        /**
         * 86400000 ms is 24 hours, the window in which login failures accumulate.
         */
        static final long LOGIN_FAIL_INTERVAL = 86400000;
        static final long MAX_COUNT = 10;
        /**
         * 300000 ms is 5 minutes, the window in which ordinary crashes count toward MAX_COUNT.
         */
        static final long MAX_TIME_INTERVAL = 300000;
        static final int TYPE_SDK = 1;
        static final int TYPE_WANGXINAPK = 2;
        /**
         * Fixed at 1 so files written earlier still deserialize while the field layout stays
         * compatible.
         */
        private static final long serialVersionUID = 1;
        private long mFirstLoginFailTime;
        private int mJniExceptionCount;
        private long mLastCrashTime;
        private int mLoginFailCount;
        private long mNormalCrashCount;
        private int mType;
        private int mUnsatisfiedLinkErrorCount;
        private String mVersion;

        /**
         * Resets every counter and timestamp to zero and stamps the record with the given version
         * and target type.
         */
        public void Init(String ver, int type) {
            this.mVersion = ver;
            this.mLastCrashTime = 0L;
            this.mNormalCrashCount = 0L;
            this.mUnsatisfiedLinkErrorCount = 0;
            this.mFirstLoginFailTime = 0L;
            this.mLoginFailCount = 0;
            this.mJniExceptionCount = 0;
            this.mType = type;
        }

        /**
         * Checks run in priority order and the first match wins: 6 or more link errors give 512, 6
         * or more JNI exceptions 1024, 10 or more crashes 4, then 2 or more login failures within
         * 24 hours of the first give 32; otherwise 0.
         */
        public int isEnable() {
            if (this.mUnsatisfiedLinkErrorCount >= 6) {
                if (IMChannel.DEBUG) {
                    WxLog.d(DegradeStrategyMgr.TAG, "mUnsatisfiedLinkErrorCount >=" + this.mUnsatisfiedLinkErrorCount);
                }
                return 512;
            }
            if (this.mJniExceptionCount >= 6) {
                if (IMChannel.DEBUG) {
                    WxLog.d(DegradeStrategyMgr.TAG, "mJniExceptionCount >=" + this.mJniExceptionCount);
                }
                return 1024;
            }
            if (this.mNormalCrashCount >= MAX_COUNT) {
                if (IMChannel.DEBUG) {
                    WxLog.d(DegradeStrategyMgr.TAG, "mNormalCrashCount >=10");
                }
                return 4;
            }
            // With mFirstLoginFailTime at 0 the elapsed time is the full current epoch, far beyond
            // 24 hours, so a reset record never matches here.
            if (System.currentTimeMillis() - this.mFirstLoginFailTime <= LOGIN_FAIL_INTERVAL && this.mLoginFailCount >= 2) {
                if (IMChannel.DEBUG) {
                    WxLog.d(DegradeStrategyMgr.TAG, "mLoginFailCount >=" + this.mLoginFailCount);
                }
                return 32;
            }
            if (IMChannel.DEBUG) {
                WxLog.d(DegradeStrategyMgr.TAG, "firstLoginFailTime=" + this.mFirstLoginFailTime + " count=" + this.mLoginFailCount);
                return 0;
            }
            return 0;
        }

        public String getVersion() {
            return this.mVersion;
        }

        public long getLastCrashTime() {
            return this.mLastCrashTime;
        }

        public void setLastCrashTime(long mLastCrashTime) {
            this.mLastCrashTime = mLastCrashTime;
        }

        public long getNormalCrashCount() {
            return this.mNormalCrashCount;
        }

        public void setNormalCrashCount(long mNormalCrashCount) {
            this.mNormalCrashCount = mNormalCrashCount;
        }

        public int getUnsatisfiedLinkErrorCount() {
            return this.mUnsatisfiedLinkErrorCount;
        }

        public void setUnsatisfiedLinkErrorCount(int mUnsatisfiedLinkErrorCount) {
            this.mUnsatisfiedLinkErrorCount = mUnsatisfiedLinkErrorCount;
        }

        public void setFirstLoginFailTime(long time) {
            this.mFirstLoginFailTime = time;
        }

        public long getFirstLoginFailTime() {
            return this.mFirstLoginFailTime;
        }

        public void setLoginFailCount(int count) {
            this.mLoginFailCount = count;
        }

        public int getLoginFailCount() {
            return this.mLoginFailCount;
        }

        @Override
        public String toString() {
            return " mType=" + this.mType + " mVersion=" + this.mVersion + " mLastCrashTime=" + this.mLastCrashTime + " mNormalCrashCount=" + this.mNormalCrashCount + " mUnsatisfiedLinkErrorCount=" + this.mUnsatisfiedLinkErrorCount + " mJniExceptionCount=" + this.mJniExceptionCount + " mFirstLoginFailTime=" + this.mFirstLoginFailTime + " mLoginFailCount=" + this.mLoginFailCount;
        }
    }

    /**
     * A null listener is ignored, so passing null leaves the previous listener in place.
     */
    protected void setDegradeChangeNotify(IDegradeStrategyChangeNotify notify) {
        if (notify != null) {
            this.mCallbackNotify = new WeakReference<>(notify);
        }
    }

    /**
     * Forwards both statuses to the listener if it is set and still reachable; otherwise the
     * change is only logged in debug builds.
     */
    private void triggerDegradeStrategyChange(int SDKStatus, int WangXinApkStatus) {
        if (this.mCallbackNotify != null) {
            IDegradeStrategyChangeNotify notify = this.mCallbackNotify.get();
            if (notify != null) {
                if (IMChannel.DEBUG) {
                    String msg = "triggerDegradeStrategyChange sdkStatus=" + SDKStatus + " apkStatus=" + WangXinApkStatus;
                    WxLog.d(TAG, msg);
                }
                notify.onStrategyChangeNotify(SDKStatus, WangXinApkStatus);
                return;
            }
            if (IMChannel.DEBUG) {
                WxLog.d(TAG, "triggerDegradeStrategyChange notify is null");
                return;
            }
            return;
        }
        if (IMChannel.DEBUG) {
            String msg = "triggerDegradeStrategyChange callback is null，sdkStatus=" + SDKStatus + " apkStatus=" + WangXinApkStatus;
            WxLog.d(TAG, msg);
        }
    }

    /**
     * Only the first matching line is handled and the loop then returns, so one crash report
     * counts at most once; a null array is ignored.
     */
    protected void onCrash(String[] crashInfo) {
        if (crashInfo != null) {
            for (String msg : crashInfo) {
                // Only crashes whose trace mentions the SDK package count as SDK crashes
                if (msg.indexOf(PACKAGE_NAME) != -1) {
                    handleDegradeEvent(msg, DegradeEventInfoModel.TYPE_SDK);
                    return;
                }
            }
        }
    }

    /**
     * Synchronized because receivers, HTTP callbacks and the login methods call it from different
     * threads. Events that leave the counters unchanged still rewrite the file and re-evaluate
     * statuses.
     */
    private synchronized void handleDegradeEvent(String eventTag, int type) {
        DegradeEventInfoModel eventInfo = null;
        if (type == DegradeEventInfoModel.TYPE_SDK) {
            eventInfo = this.mSdkDegradeEventInfo;
        } else if (type == DegradeEventInfoModel.TYPE_WANGXINAPK) {
            eventInfo = this.mWangXinApkDegradeEventInfo;
        }
        // Once a record reports a non-zero status its counters stop changing, including the reset
        // a login-finish event would otherwise make.
        if (eventInfo != null && eventInfo.isEnable() == 0) {
            // Link errors are matched by substring first, so a crash text containing
            // "UnsatisfiedLinkError" never reaches the crash window below; a null or empty tag
            // skips straight to the crash counting branches.
            if (!TextUtils.isEmpty(eventTag) && eventTag.indexOf("UnsatisfiedLinkError") != -1) {
                eventInfo.setUnsatisfiedLinkErrorCount(eventInfo.getUnsatisfiedLinkErrorCount() + 1);
            } else if (!TextUtils.isEmpty(eventTag) && eventTag.equals(LOGIN_TIME_OUT_EVENT)) {
                // Example: the first timeout stamps the time and count becomes 1; a second within
                // 24 hours makes 2, so isEnable returns 32. A timeout more than 24 hours after the
                // stamp restamps and resets, ending at count 1.
                if (eventInfo.getFirstLoginFailTime() == 0) {
                    eventInfo.setFirstLoginFailTime(System.currentTimeMillis());
                } else if (System.currentTimeMillis() - eventInfo.getFirstLoginFailTime() > DegradeEventInfoModel.LOGIN_FAIL_INTERVAL) {
                    eventInfo.setFirstLoginFailTime(System.currentTimeMillis());
                    eventInfo.setLoginFailCount(0);
                }
                eventInfo.setLoginFailCount(eventInfo.getLoginFailCount() + 1);
            } else if (!TextUtils.isEmpty(eventTag) && eventTag.equals(LOGIN_FINISH_EVENT)) {
                // A finished login clears both login-failure fields, so only consecutive timeouts
                // add up.
                eventInfo.setFirstLoginFailTime(0L);
                eventInfo.setLoginFailCount(0);
            } else if (System.currentTimeMillis() - eventInfo.getLastCrashTime() < DegradeEventInfoModel.MAX_TIME_INTERVAL) {
                eventInfo.setNormalCrashCount(eventInfo.getNormalCrashCount() + 1);
            } else {
                eventInfo.setLastCrashTime(System.currentTimeMillis());
                eventInfo.setNormalCrashCount(1L);
            }
            // The whole record is rewritten after every handled event, which also persists resets
            // made earlier in memory.
            if (type == DegradeEventInfoModel.TYPE_SDK) {
                WXFileTools.writeObject(this.mCrashInfoDir, SDK_CRASH_INFO_NAME, eventInfo);
            } else if (type == DegradeEventInfoModel.TYPE_WANGXINAPK) {
                WXFileTools.writeObject(this.mCrashInfoDir, WANGXIN_CRASH_INFO_NAME, eventInfo);
            }
            if (IMChannel.DEBUG && eventInfo != null) {
                WxLog.d(TAG, eventInfo.toString());
            }
            // Recomputes both statuses, since either counter change may have crossed a threshold.
            tryTrigerStatusChange();
        }
    }

    /**
     * Cancels any pending timeout check on the main handler and replaces it with a new one, so at
     * most one instance is kept in mTimeOutCheck.
     */
    protected synchronized void handleStartLogin() {
        if (this.mTimeOutCheck != null) {
            this.mHandler.removeCallbacks(this.mTimeOutCheck);
            this.mTimeOutCheck = null;
        }
        this.mTimeOutCheck = new Runnable() {
            @Override
            public void run() {
                // The check probes two public hosts in turn; a login timeout is recorded only if
                // one of them answers, so timeouts while neither host is reachable are not
                // counted.
                HttpChannel.getInstance().asyncGetRequest("http://www.baidu.com", new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        // App id 2 attributes the timeout to the APK record, any other app id to
                        // the SDK record.
                        if (IMChannel.sAppId == 2) {
                            DegradeStrategyMgr.this.handleDegradeEvent(DegradeStrategyMgr.LOGIN_TIME_OUT_EVENT, DegradeEventInfoModel.TYPE_WANGXINAPK);
                        } else {
                            DegradeStrategyMgr.this.handleDegradeEvent(DegradeStrategyMgr.LOGIN_TIME_OUT_EVENT, DegradeEventInfoModel.TYPE_SDK);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onError(int code, String info) {
                        // Fallback probe after the first request fails; if this one fails too
                        // nothing is recorded.
                        HttpChannel.getInstance().asyncGetRequest("http://www.taobao.com", new IWxCallback() {
                            @Override
                            public void onSuccess(Object... result) {
                                if (IMChannel.sAppId == 2) {
                                    DegradeStrategyMgr.this.handleDegradeEvent(DegradeStrategyMgr.LOGIN_TIME_OUT_EVENT, DegradeEventInfoModel.TYPE_WANGXINAPK);
                                } else {
                                    DegradeStrategyMgr.this.handleDegradeEvent(DegradeStrategyMgr.LOGIN_TIME_OUT_EVENT, DegradeEventInfoModel.TYPE_SDK);
                                }
                            }

                            @Override
                            public void onProgress(int progress) {
                            }

                            @Override
                            public void onError(int code, String info) {
                            }
                        });
                    }
                });
            }
        };
    }

    /**
     * A risk flag of 34 for an app id other than 2 forces the SDK-disable bit on, then the pending
     * timeout check is dropped and a login-finish event clears the failure counters.
     */
    protected synchronized void handleLoginFinish(int riskFlag) {
        if (IMChannel.sAppId != 2 && riskFlag == 34) {
            WxLog.i(TAG, "force get degrade Info ");
            // Example: stored flags 1 become 1|2 = 3, which differs, so the new value is kept and
            // statuses are re-evaluated; flags already holding bit 2, such as 3, change nothing.
            // The field is read directly, so while it still holds -1 the OR leaves -1 and nothing
            // happens.
            int tempDegrade = this.mDegradeValueFromServer | 2;
            if (tempDegrade != this.mDegradeValueFromServer) {
                this.mDegradeValueFromServer = tempDegrade;
                // The field is assigned before this call so the recomputed SDK status already sees
                // bit 2 through getDegradeFromServer.
                tryTrigerStatusChange();
                SimpleKVStore.setIntPrefs(DEGRADE_INFO_FROM_SERVER, this.mDegradeValueFromServer);
                WxLog.i(TAG, "force get degrade Info new value=" + this.mDegradeValueFromServer);
            }
        }
        if (this.mTimeOutCheck != null) {
            this.mHandler.removeCallbacks(this.mTimeOutCheck);
            this.mTimeOutCheck = null;
        }
        if (IMChannel.sAppId == 2) {
            handleDegradeEvent(LOGIN_FINISH_EVENT, DegradeEventInfoModel.TYPE_WANGXINAPK);
        } else {
            handleDegradeEvent(LOGIN_FINISH_EVENT, DegradeEventInfoModel.TYPE_SDK);
        }
    }

    /**
     * Precedence: a non-ARM CPU gives 2, the server bit 2 gives 16, otherwise the SDK record's
     * isEnable result, or 0 while that record is not loaded.
     */
    protected int getSDKEnableStatus() {
        int sdkStatus = 0;
        if (isARMEABI()) {
            getDegradeStrategy(IMChannel.sAppId);
            if ((getDegradeFromServer() & 2) == 2) {
                String tag = "降级_sdk_DISABLE_FROM_SRV_CONFIG";
                if (!this.commitTBSEventMap.containsKey(tag)) {
                    this.commitTBSEventMap.put(tag, "");
                }
                sdkStatus = 16;
            } else {
                long firstFailTime = -1;
                if (this.mSdkDegradeEventInfo != null) {
                    firstFailTime = this.mSdkDegradeEventInfo.getFirstLoginFailTime();
                }
                // Login failures older than the interval are forgotten
                if (firstFailTime > 0 && System.currentTimeMillis() - firstFailTime > DegradeEventInfoModel.LOGIN_FAIL_INTERVAL) {
                    // Only the in-memory record is cleared; the file catches up the next time
                    // handleDegradeEvent writes it.
                    this.mSdkDegradeEventInfo.setFirstLoginFailTime(0L);
                    this.mSdkDegradeEventInfo.setLoginFailCount(0);
                }
                if (this.mSdkDegradeEventInfo != null) {
                    sdkStatus = this.mSdkDegradeEventInfo.isEnable();
                }
                if (sdkStatus != 0) {
                    String tag2 = "降级_sdk_" + sdkStatus;
                    if (!this.commitTBSEventMap.containsKey(tag2)) {
                        this.commitTBSEventMap.put(tag2, "");
                    }
                }
            }
        } else {
            String tag3 = "降级_sdk_DISABLE_PLATFORM";
            if (!this.commitTBSEventMap.containsKey(tag3)) {
                this.commitTBSEventMap.put(tag3, "");
            }
            sdkStatus = 2;
        }
        return sdkStatus;
    }

    /**
     * Precedence: non-ARM gives 2, server bit 1 gives 16, package missing gives 8 or 128, version
     * below 259 gives 1 or 256, otherwise the APK record's isEnable result.
     */
    protected int getWangXinApkEnableStatus() {
        int apkStatus = 0;
        if (isARMEABI()) {
            getDegradeStrategy(IMChannel.sAppId);
            if ((getDegradeFromServer() & 1) == 1) {
                String tag = "降级_apk_DISABLE_FROM_SRV_CONFIG";
                if (!this.commitTBSEventMap.containsKey(tag)) {
                    this.commitTBSEventMap.put(tag, "");
                }
                apkStatus = 16;
            } else {
                int apkVerison = getWangXinVersion(IMChannel.getApplication());
                // Version 0 is what getWangXinVersion reports when the package is not installed or
                // no context is available.
                if (apkVerison == 0) {
                    // The show-guide flag defaults to 1 when unset, so the first code of each pair
                    // applies unless preferences clear bit 1.
                    if ((getShowGuideFromServer() & 1) == 1) {
                        String tag2 = "降级_apk_DISABLE_NO_WANGXING_APK";
                        if (!this.commitTBSEventMap.containsKey(tag2)) {
                            this.commitTBSEventMap.put(tag2, "");
                        }
                        apkStatus = 8;
                    } else {
                        String tag3 = "降级_apk_DISABLE_NO_GUIDE_NO_WANGXING_APK";
                        if (!this.commitTBSEventMap.containsKey(tag3)) {
                            this.commitTBSEventMap.put(tag3, "");
                        }
                        apkStatus = 128;
                    }
                } else if (apkVerison < MIN_ALL_IN_ONE_VERSION) {
                    if ((getShowGuideFromServer() & 1) == 1) {
                        String tag4 = "降级_apk_DISABLE_VERSION_OLD";
                        if (!this.commitTBSEventMap.containsKey(tag4)) {
                            this.commitTBSEventMap.put(tag4, "");
                        }
                        apkStatus = 1;
                    } else {
                        String tag5 = "降级_apk_DISABLE_NO_GUIDE_VERSION_OLD";
                        if (!this.commitTBSEventMap.containsKey(tag5)) {
                            this.commitTBSEventMap.put(tag5, "");
                        }
                        apkStatus = 256;
                    }
                } else {
                    long firstFailTime = -1;
                    if (this.mWangXinApkDegradeEventInfo != null) {
                        firstFailTime = this.mWangXinApkDegradeEventInfo.getFirstLoginFailTime();
                    }
                    // Login failures older than the interval are forgotten
                    if (firstFailTime > 0 && System.currentTimeMillis() - firstFailTime > DegradeEventInfoModel.LOGIN_FAIL_INTERVAL) {
                        // As on the SDK path, this reset changes only the in-memory APK record
                        // until the next handled event rewrites its file.
                        this.mWangXinApkDegradeEventInfo.setFirstLoginFailTime(0L);
                        this.mWangXinApkDegradeEventInfo.setLoginFailCount(0);
                    }
                    if (this.mWangXinApkDegradeEventInfo != null) {
                        apkStatus = this.mWangXinApkDegradeEventInfo.isEnable();
                    }
                    if (apkStatus != 0) {
                        String tag6 = "降级_apk_" + apkStatus;
                        if (!this.commitTBSEventMap.containsKey(tag6)) {
                            this.commitTBSEventMap.put(tag6, "");
                        }
                    }
                }
            }
        } else {
            String tag7 = "降级_apk_DISABLE_PLATFORM";
            if (!this.commitTBSEventMap.containsKey(tag7)) {
                this.commitTBSEventMap.put(tag7, "");
            }
            apkStatus = 2;
        }
        return apkStatus;
    }

    /**
     * Records the user, then decides from the stored login type: 2 allows login, 1 allows it only
     * while the APK status is 0, and 0 or any other value refuses.
     */
    protected boolean canLoginImmediately(String userId) {
        setCurrentUserId(userId);
        int type = getLoginTypeFromServer();
        if (IMChannel.DEBUG) {
            String msg = "canLoginImmediately loginType=" + type + " userid=" + userId;
            WxLog.d(TAG, msg);
        }
        switch (type) {
            case 0:
                return false;
            case 1:
                if (getWangXinApkEnableStatus() != 0) {
                    return false;
                }
                return true;
            case 2:
                return true;
            default:
                return false;
        }
    }

    private void getDegradeStrategy(int appId) {
    }

    /**
     * Computes once and caches. A missing or empty CPU_ABI, and the "Unknown" fallback from the
     * reflective read, both count as ARM; only x86 and MIPS, in any case, count as non-ARM.
     */
    private boolean isARMEABI() {
        if (this.mARMPlatForm == -1) {
            String _get_cpu_abi = _getFieldReflectively(new Build(), "CPU_ABI");
            if (!TextUtils.isEmpty(_get_cpu_abi)) {
                if (_get_cpu_abi.compareToIgnoreCase(X86) == 0 || _get_cpu_abi.compareToIgnoreCase(MIPS) == 0) {
                    this.mARMPlatForm = 0;
                } else {
                    this.mARMPlatForm = 1;
                }
            } else {
                this.mARMPlatForm = 1;
            }
        }
        return this.mARMPlatForm != 0;
    }

    /**
     * Reads a public static field of Build by name; any failure, such as an absent field or a null
     * value, leaves the result as "Unknown".
     */
    private String _getFieldReflectively(Build obj, String field) {
        String value = "Unknown";
        try {
            Field localField = Build.class.getField(field);
            Object localValue = localField.get(obj);
            value = localValue.toString();
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Registered on the application context for system package broadcasts; changes to PACKAGE_NAME
     * drop the cached version and re-evaluate statuses.
     */
    private void regPackageAddBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        filter.addAction("android.intent.action.PACKAGE_REPLACED");
        filter.addDataScheme("package");
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action) && (action.equals("android.intent.action.PACKAGE_ADDED") || action.equals("android.intent.action.PACKAGE_REMOVED") || action.equals("android.intent.action.PACKAGE_REPLACED"))) {
                    // Data strings have the form "package:<name>", so stripping the prefix leaves
                    // the package name to compare.
                    String pkgName = intent.getDataString().substring("package:".length());
                    if (pkgName.equals(DegradeStrategyMgr.PACKAGE_NAME)) {
                        if (IMChannel.DEBUG) {
                            String msg = "package broadcast action=" + action;
                            WxLog.d(DegradeStrategyMgr.TAG, msg);
                        }
                        // Forces getWangXinVersion to query the package manager again, so an
                        // install, removal or upgrade is seen by the status recomputation that
                        // follows.
                        DegradeStrategyMgr.this.mWangXinVersion = -1;
                        DegradeStrategyMgr.this.tryTrigerStatusChange();
                        if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
                        }
                    }
                }
            }
        };
        IMChannel.getApplication().registerReceiver(receiver, filter);
    }

    /**
     * Listens on the local broadcast manager, so it receives only crash broadcasts sent inside
     * this process.
     */
    private void regWangXingCrashBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alibaba.mobileim.crash_info");
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (IMChannel.DEBUG) {
                    String msg = "onReceive com.alibaba.mobileim.crash_info";
                    WxLog.w(DegradeStrategyMgr.TAG, msg);
                }
                // Crash reports are processed only while the installed package is at version 259
                // or later; with it missing or older they are dropped.
                if (getWangXinVersion(IMChannel.getApplication()) >= DegradeStrategyMgr.MIN_ALL_IN_ONE_VERSION) {
                    // A missing app id extra defaults to 2, which routes the report to the APK
                    // record; any other id goes to the SDK record.
                    int appid = intent.getIntExtra("appid", 2);
                    int type = appid != 2 ? DegradeEventInfoModel.TYPE_SDK : DegradeEventInfoModel.TYPE_WANGXINAPK;
                    // A missing crash extra arrives as null and is counted as an ordinary crash by
                    // handleDegradeEvent.
                    DegradeStrategyMgr.this.handleDegradeEvent(intent.getStringExtra(DegradeStrategyMgr.EXTRA_CRASH_INFO), type);
                }
            }
        };
        LocalBroadcastManager.getInstance(IMChannel.getApplication()).registerReceiver(receiver, filter);
    }

    /**
     * Queries the package manager only while the cache holds -1; a missing package is cached as 0
     * so later calls do not query again.
     */
    private int getWangXinVersion(Context context) {
        if (context != null) {
            if (this.mWangXinVersion == -1) {
                PackageManager manager = context.getPackageManager();
                try {
                    PackageInfo info2 = manager.getPackageInfo(PACKAGE_NAME, 0);
                    this.mWangXinVersion = info2.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    this.mWangXinVersion = 0;
                }
            }
            return this.mWangXinVersion;
        }
        // A null context returns 0 without touching the cache.
        return 0;
    }

    private int getDegradeFromServer() {
        if (this.mDegradeValueFromServer == -1) {
            // Preferences without the key give 0, meaning neither path is disabled by the server.
            this.mDegradeValueFromServer = SimpleKVStore.getIntPrefs(DEGRADE_INFO_FROM_SERVER, 0);
        }
        return this.mDegradeValueFromServer;
    }

    private int getLoginTypeFromServer() {
        if (this.mLoginType == -1) {
            // Read without an explicit default, so an unset key yields whatever SimpleKVStore
            // returns for missing ints.
            this.mLoginType = SimpleKVStore.getIntPrefs(LOGIN_TYPE_FROM_SERVER);
        }
        return this.mLoginType;
    }

    private int getShowGuideFromServer() {
        if (this.mShowGuide == -1) {
            // Defaults to 1, so the guide-flavoured status codes apply until preferences say
            // otherwise.
            this.mShowGuide = SimpleKVStore.getIntPrefs(SHOW_GUIDE_FROM_SERVER, 1);
        }
        return this.mShowGuide;
    }

    /**
     * Both computations also record degrade tags as a side effect; the listener fires only when at
     * least one status differs from the last values sent.
     */
    private void tryTrigerStatusChange() {
        int wangXinApkStatus = getWangXinApkEnableStatus();
        int sdkStatus = getSDKEnableStatus();
        if (wangXinApkStatus != this.mApkEnableStatus || sdkStatus != this.mSdkEnableStatus) {
            this.mApkEnableStatus = wangXinApkStatus;
            this.mSdkEnableStatus = sdkStatus;
            triggerDegradeStrategyChange(sdkStatus, wangXinApkStatus);
        }
    }
}
