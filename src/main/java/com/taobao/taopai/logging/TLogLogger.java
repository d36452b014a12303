/*
 * A Logger that writes every level to TLog under the fixed module name "taopai", keeping the
 * caller's tag separate. Throwables are not passed to TLog; mergeMessage flattens them into the
 * message text instead, and TLogLoggerQN reuses it.
 */
package com.taobao.taopai.logging;

import com.taobao.tao.log.TLog;

public class TLogLogger implements Logger {

    @Override
    public void v(String tag, String msg, Throwable tr) {
        // The tag is sent as its own argument next to the "taopai" module.
        TLog.logv("taopai", tag, mergeMessage(msg, tr));
    }

    @Override
    public void d(String tag, String msg, Throwable tr) {
        TLog.logd("taopai", tag, mergeMessage(msg, tr));
    }

    @Override
    public void i(String tag, String msg, Throwable tr) {
        TLog.logi("taopai", tag, mergeMessage(msg, tr));
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        TLog.logw("taopai", tag, mergeMessage(msg, tr));
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        TLog.loge("taopai", tag, mergeMessage(msg, tr));
    }

    /**
     * Returns msg unchanged when there is no throwable; otherwise it builds tab-indented text,
     * e.g. msg "open failed" with an IOException "denied" gives "\topen
     * failed\tjava.io.IOException  denied\n" followed by one "\tat  frame\n" line per stack
     * element. Only the throwable's own frames are written, not those of its causes, and a null
     * message appears as "null".
     */
    static String mergeMessage(String msg, Throwable tr) {
        if (tr == null) {
            return msg;
        }
        StringBuilder sb = new StringBuilder();
        final String excptMsg = tr.getMessage();
        final String excptType = tr.getClass().getName();
        sb.append("\t");
        sb.append(msg + "\t");
        sb.append(excptType);
        sb.append("  ");
        sb.append(excptMsg);
        sb.append("\n");
        for (StackTraceElement traceLine : tr.getStackTrace()) {
            sb.append("\tat  ");
            sb.append(traceLine);
            sb.append("\n");
        }
        return sb.toString();
    }
}
