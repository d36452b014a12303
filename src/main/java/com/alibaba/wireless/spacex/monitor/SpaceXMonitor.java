/*
 * Static helpers that connect the SpaceX module to DiagnoseService and record monitoring paths.
 * init registers two recover actions that resubmit pull transactions to TransactionManager, plus
 * one action that dumps the cache state read from SpacexCacheDevelop. Callers get a DPath from
 * getDPath, which creates a page under the SpaceX module and a path on that page. They report
 * progress with finishPhase or diagnose and close the path with finishPhaseSuccess or
 * finishPhaseError. Each helper that takes a DPath accepts null and still makes its log and utLog
 * calls, and getErrorPro builds the attribute map for error reports.
 */
package com.alibaba.wireless.spacex.monitor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.DiagnoseService;
import com.alibaba.wireless.divine.action.CollectDiagnoseInfoAction;
import com.alibaba.wireless.divine.action.RecoverAction;
import com.alibaba.wireless.divine.model.DModule;
import com.alibaba.wireless.divine.model.DPage;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.spacex.SpacexConfig;
import com.alibaba.wireless.spacex.cache.SpacexCacheDevelop;
import com.alibaba.wireless.spacex.transaction.TransactionManager;
import com.alibaba.wireless.spacex.transaction.impl.PullDiffTransaction;
import com.alibaba.wireless.spacex.transaction.impl.PullSingleTransaction;
import com.alibaba.wireless.spacex.util.SpacexUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 请用一定用本类写helper方法来实现监控
 *
 */
public class SpaceXMonitor {
    //模块
    public static final String MODULE = "SpaceX";
    //初始化
    public static final String SPACEX_INIT = "init";
    //初始化1 完成环境
    public static final String SPACEX_INIT_DATA = "spacex_init_data";
    public static final String SPACEX_INIT_DATA_FAIL = "spacex_init_data_fail";

    //初始化2 初始化完成
    public static final String SPACEX_CACHE_CONFIG_SUCCESS = "spacex_cache_config_success";
    public static final String SPACEX_CACHE_INDEX_SUCCESS = "spacex_cache_index_success";

    //push相关
    public static final String SPACEX_PUSH = "push";
    public static final String SPACEX_PUSH_SINGLE = "push_single";
    /**
     * Also used by the retry_all recover action in init as the type parameter of its diff pull.
     */
    public static final String SPACEX_PUSH_RETRY = "push_retry";
    public static final String SPACEX_PARSE = "push_parse";
    public static final String SPACEX_PUSH_TIMEOUT_MONITOR = "push_timeout_monitor";

    //模块单个推送和回退逻辑
    //push_single
    public static final String SPACEX_GET_DATA_PHASE = "spacex_getdata_phase";
    public static final String SPACEX_PHASE_GROUP_BEGIN = "spacex_phase_group_begin";
    public static final String SPACEX_PHASE_GROUP_END = "spacex_phase_group_end";
    public static final String SPACEX_GET_DATA_PHASE_REQUEST_BEGIN = "spacex_getdata_phase_request_begin";
    public static final String SPACEX_GET_DATA_PHASE_REQUEST_END = "spacex_getdata_phase_request_end";
    public static final String SPACEX_GET_DATA_PHASE_REQUEST_EMPTY = "spacex_getdata_phase_request_empty";
    public static final String SPACEX_GET_DATA_NONET = "spacex_getdata_nonet";
    public static final String SPACEX_GET_DATA_NET_ERROR = "spacex_getdata_net_error";
    public static final String SPACEX_GET_DATA_SUCCESS = "spacex_getdata_success";
    //notify each
    public static final String SPACEX_NOTIFY_EACH = "spacex_notify_each";

    //事务
    public static final String SPACEX_TRANSACTION_BEGIN = "spacex_transaction_begin";
    public static final String SPACEX_TRANSACTION_SUCCESS = "spacex_transaction_success";
    public static final String SPACEX_TRANSACTION_FAIL = "spacex_transaction_fail";
    //模块异常可查
    public static final String SPACEX_OCCUR_FAIL = "spacex_occur_fail";


    /**
     * 初始化监控
     */
    public static void init() {
        // Without a DiagnoseService nothing is registered, so the recover and diagnose actions
        // below cannot be reached.
        DiagnoseService diagnoseService = ServiceManager.get(DiagnoseService.class);
        if (diagnoseService == null) {
            return;
        }
        // retry_one uses the string passed to doRecover as the bizGroup, so one group is pulled
        // again within the configured namespace.
        diagnoseService.registerRecoverAction(new RecoverAction() {
            @Override
            public String getActionName() {
                return "retry_one";
            }

            @Override
            public boolean doRecover(String s) {
                HashMap<String, String> para = new HashMap<>();
                para.put("bizGroup", s);
                para.put("nameSpace", SpacexConfig.getOrangeConfigGroupName());
                PullSingleTransaction pullSingleTransaction = new PullSingleTransaction(para);
                TransactionManager.getInstance().submitTransaction(pullSingleTransaction);
                // Returns true right after submitting; the result of the pull itself is not
                // reported back through doRecover.
                return true;
            }

            @Override
            public String getModuleName() {
                return MODULE;
            }
        });
        // retry_all names no group: it asks for a diff pull of the whole namespace, tagged with
        // type SPACEX_PUSH_RETRY.
        diagnoseService.registerRecoverAction(new RecoverAction() {
            @Override
            public String getActionName() {
                return "retry_all";
            }

            @Override
            public boolean doRecover(String s) {
                // The string argument is ignored here, unlike in retry_one.
                HashMap<String, String> para = new HashMap<>();
                para.put("nameSpace", SpacexConfig.getOrangeConfigGroupName());
                para.put("type", SPACEX_PUSH_RETRY);
                PullDiffTransaction pullDiffTransaction = new PullDiffTransaction(para);
                TransactionManager.getInstance().submitTransaction(pullDiffTransaction);
                return true;
            }

            @Override
            public String getModuleName() {
                return MODULE;
            }
        });
        // Dumps the config type, the online and gray index protocols and the strategy, then adds
        // one entry per cached JSON object; the module argument is not used.
        diagnoseService.registerCollectDiagnoseInfoAction(new CollectDiagnoseInfoAction() {
            @Override
            public String getActionName() {
                return "DIAGNOSE";
            }

            @Override
            public String getModuleName() {
                return MODULE;
            }

            @Override
            public Map collectDiagnoseInfo(String module) {
                Map diagnose = new HashMap();
                diagnose.put("ConfigType", SpacexCacheDevelop.getConfigType());
                diagnose.put("线上索引->", SpacexCacheDevelop.getOnlineProtocol());
                diagnose.put("灰度索引->", SpacexCacheDevelop.getGrayProtocol());
                diagnose.put("Strategy", SpacexCacheDevelop.getStrategy());
                // Keys get a source prefix so that equal keys from memory, online and gray caches
                // do not overwrite each other in the single map; for example, a memory key home
                // becomes "Memory:home".
                for (Map.Entry<String, JSONObject> entry : SpacexCacheDevelop.getAllInMemory().entrySet()) {
                    diagnose.put("Memory:" + entry.getKey(), entry.getValue().toJSONString());
                }
                for (Map.Entry<String, JSONObject> entry : SpacexCacheDevelop.getAllOnlineInCache().entrySet()) {
                    diagnose.put("online:" + entry.getKey(), entry.getValue().toJSONString());

                }
                for (Map.Entry<String, JSONObject> entry : SpacexCacheDevelop.getAllGrayInCache().entrySet()) {
                    diagnose.put("Gray:" + entry.getKey(), entry.getValue().toJSONString());
                }
                return diagnose;
            }
        });
    }


    /**
     * Looks up the service and the module on every call and returns null when either is
     * unavailable; getDPath passes that null on to its callers.
     */
    private static DPage getMonitorPage(String name) {
        DiagnoseService diagnoseService = ServiceManager.get(DiagnoseService.class);
        if (diagnoseService == null) {
            return null;
        }
        DModule dModule = diagnoseService.createModule(MODULE);
        if (dModule == null) {
            return null;
        }
        return dModule.createPage(name);
    }

    /**
     * Returns a clone of the given path for use in a nested step, or null when the given path is
     * null.
     */
    public static DPath getSubDPath(DPath dPath) {
        if (dPath == null) {
            return null;
        }
        DPath subDPath = dPath.clonePath();
        return subDPath;
    }

    public static DPath getDPath(String page) {
        return getDPath(page, null);
    }

    /**
     * An empty or null dpathName falls back to the unnamed createPath(). For example,
     * getDPath("push") and getDPath("push", "") both reach createPath(), while getDPath("push",
     * "single") calls createPath("single"). Returns null when the service or module is missing.
     */
    public static DPath getDPath(String page, String dpathName) {
        DPage dPage = getMonitorPage(page);
        if (dPage == null) {
            return null;
        }
        if (!TextUtils.isEmpty(dpathName)) {
            return dPage.createPath(dpathName);
        } else {
            return dPage.createPath();
        }
    }


    /**
     * Each attribute is written to the path before startPhase(phase). Each pair also goes to d as
     * key->value, so {bizGroup=home} gives "bizGroup->home", and the whole map then goes to utLog.
     * Keys and values must be non-null because each is converted with toString. A null attrs skips
     * the loop, and a null dPath skips only the path calls.
     */
    public static void finishPhase(DPath dPath, String phase, Map<?, ?> attrs) {
        if (attrs != null) {
            Iterator<? extends Map.Entry<?, ?>> it = attrs.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<?, ?> stringStringEntry = it.next();
                if (dPath != null) {
                    dPath.d(stringStringEntry.getKey().toString(), stringStringEntry.getValue().toString());
                }
                d(phase, stringStringEntry.getKey().toString() + "->" + stringStringEntry.getValue().toString());
            }
        }
        if (dPath != null) {
            dPath.startPhase(phase);
        }
        utLog(phase, attrs);
    }

    /**
     * Same attribute handling as finishPhase, but it never calls startPhase, so only attributes
     * are recorded on the path.
     */
    public static void diagnose(DPath dPath, String phase, Map<?, ?> attrs) {
        if (attrs != null) {
            Iterator<? extends Map.Entry<?, ?>> it = attrs.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<?, ?> stringStringEntry = it.next();
                if (dPath != null) {
                    dPath.d(stringStringEntry.getKey().toString(), stringStringEntry.getValue().toString());
                }
                d(phase, stringStringEntry.getKey().toString() + "->" + stringStringEntry.getValue().toString());
            }
        }
        utLog(phase, attrs);
    }

    /**
     * Closes the path with success; does nothing for a null path.
     */
    public static void finishPhaseSuccess(DPath dPath) {
        if (dPath != null) {
            dPath.finish(true);
        }
    }

    /**
     * Records the closing phase with its attributes, then closes the path as successful.
     */
    public static void finishPhaseSuccess(DPath dPath, String phase, Map<?, ?> attrs) {
        // The attributes and the phase go onto the path first, so they are in place before
        // finish(true) is called.
        finishPhase(dPath, phase, attrs);
        finishPhaseSuccess(dPath);
    }

    /**
     * Like finishPhase, but each pair is logged through e instead of d. The phase is then started
     * and the path is immediately finished with false, so the error phase is the last one started
     * before closing.
     */
    public static void finishPhaseError(DPath dPath, String phase, Map<?, ?> attrs) {
        if (attrs != null) {
            Iterator<? extends Map.Entry<?, ?>> it = attrs.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<?, ?> stringStringEntry = it.next();
                if (dPath != null) {
                    dPath.d(stringStringEntry.getKey().toString(), stringStringEntry.getValue().toString());
                }
                e(phase, stringStringEntry.getKey().toString() + "->" + stringStringEntry.getValue().toString());
            }
        }
        if (dPath != null) {
            dPath.startPhase(phase);
            dPath.finish(false);
        }
        utLog(phase, attrs);
    }

    /**
     * Wraps the text from SpacexUtils.getExceptionMsg in a one-entry map under "error", ready to
     * pass as attrs to finishPhaseError.
     */
    public static HashMap<String, String> getErrorPro(String msg, Throwable e) {
        String error = SpacexUtils.getExceptionMsg(msg, e);
        HashMap<String, String> tempHash = new HashMap<>();
        tempHash.put("error", error);
        return tempHash;
    }

    /**
     * Forwards directly to the core Log.e, using the phase as the tag.
     */
    public static void e(String phase, String log) {
        Log.e(phase, log);
    }

    public static void utLog(String action, Map<?, ?> dimen) {
        if (dimen == null) {
            dimen = new HashMap<>();
        }
    }

    public static void d(String phase, String log) {
    }
}
