/*
 * Records the stages of message processing with the diagnose service, and writes each recorded
 * pair to the log as well. getDPath finds the service, creates the "Message" module and a page
 * with the given name, and returns a new path. getSubDPath clones an existing path for a later
 * stage. The phase methods write each key/value pair both to the path and to the log under the
 * phase tag. After that, finishPhase starts the named phase, finishPhaseError marks the path
 * failed and finishPhaseSuccess marks it successful. Each of these accepts a null path, so callers
 * still log when the service is missing.
 */
package com.alibaba.wireless.msg.monitor;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.DiagnoseService;
import com.alibaba.wireless.divine.model.DModule;
import com.alibaba.wireless.divine.model.DPage;
import com.alibaba.wireless.divine.model.DPath;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息监控阶段工具类
 *
 */
public class MsgMonitor {
    public static final String MODULE = "Message";
    public static final String MSG_ARRIVE = "message_arrive";
    public static final String MSG_PUSH = "push";
    public static final String MSG_ALARM = "push_alarm";
    public static final String MSG_DISPATCH = "message_dispatch";
    public static final String MSG_DISPATCH_END = "message_dispatch_end";
    public static final String MSG_NOTIFY = "message_notify";
    public static final String MSG_STORE = "message_store";
    public static final String MSG_UNSTORE = "message_unstore";
    //保存消息过程出现阻止问题：消息定义问题
    public static final String MSG_OCCUR_FAIL = "message_occur_fail";

    /**
     * Returns null when no diagnose service is registered or it creates no module, and getDPath
     * passes that null on rather than failing.
     */
    private static DPage getMonitorPage(String pagename) {
        DiagnoseService module = ServiceManager.get(DiagnoseService.class);
        if (module == null) {
            return null;
        }
        DModule dm = module.createModule(MODULE);
        if (dm == null) {
            return null;
        }
        DPage dp = dm.createPage(pagename);
        return dp;
    }

    /**
     * A null input gives null, which every phase method here accepts, so callers need not check
     * the result.
     */
    public static DPath getSubDPath(DPath path) {
        if (null == path) {
            return null;
        }

        return path.clonePath();
    }

    public static DPath getDPath(String pagename) {
        DPage page = getMonitorPage(pagename);
        if (page == null) {
            return null;
        }
        DPath dp = page.createPath();
        return dp;
    }


    /**
     * The pairs are written before startPhase, so they reach the path before the new phase begins.
     * A null map only starts the phase, and a null path only logs.
     */
    public static void finishPhase(DPath dp, String phase, HashMap<String, String> pro) {
        if (pro != null) {
            for (Map.Entry<String, String> e : pro.entrySet()) {

                if (dp != null) {
                    dp.d(e.getKey(), e.getValue());
                }
                d(phase, e.getKey() + "->" + e.getValue());
            }
        }
        if (dp != null) {
            dp.startPhase(phase);
        }
    }

    /**
     * Writes the pairs like finishPhase but starts no phase and leaves the path open, so it can be
     * called any number of times within one phase.
     */
    public static void diagnose(DPath dp, String phase, HashMap<String, String> pro) {
        if (pro != null) {
            for (Map.Entry<String, String> e : pro.entrySet()) {

                if (dp != null) {
                    dp.d(e.getKey(), e.getValue());
                }
                d(phase, e.getKey() + "->" + e.getValue());
            }
        }
    }

    public static void finishPhaseSuccess(DPath dp) {
        if (dp != null) {
            dp.finish(true);
        }
    }

    /**
     * Logs the pairs at error level rather than debug, then closes the path with a failed result.
     */
    public static void finishPhaseError(DPath dp, String phase, HashMap<String, String> pro) {
        if (pro != null) {
            for (Map.Entry<String, String> e : pro.entrySet()) {

                if (dp != null) {
                    dp.d(e.getKey(), e.getValue());
                }
                e(phase, e.getKey() + "->" + e.getValue());
            }
        }
        if (dp != null) {
            dp.finish(false);
        }
    }


    /**
     * The map always holds one entry under "error". Its value is null when the throwable is null
     * or has no message.
     */
    public static HashMap<String, String> getErrorPro(String msg, Throwable e) {
        String eMsg = getExceptionMsg(msg, e);
        HashMap<String, String> pro = new HashMap<String, String>();
        pro.put("error", eMsg);
        return pro;
    }

    public static void d(String phase, String msg) {
        Log.d(phase, msg);
    }

    public static void e(String phase, String msg) {
        Log.e(phase, msg);
    }

    /**
     * Builds a tab-separated header of tag, class name and message, then one "at" line per stack
     * frame, each line ending in CR LF. For example, tag "store" and an exception with message "x"
     * and two frames give three lines. A null or empty message returns null and discards the
     * header already built.
     */
    private static String getExceptionMsg(String tag, Throwable e) {
        if (e == null) {
            return null;
        }
        StringBuilder errorMsg = new StringBuilder();
        String eMsg = e.getMessage();
        String cName = e.getClass().getName();
        errorMsg.append("\t" + tag + "\t" + cName + "  " + eMsg).append("\r\n");
        StackTraceElement[] stack = e.getStackTrace();
        if (eMsg == null || eMsg.length() == 0) {
            return null;
        } else {
            for (int i = 0; i < stack.length; i++) {
                errorMsg.append("\tat  " + stack[i]).append("\r\n");
            }
            return errorMsg.toString();
        }

    }
}
