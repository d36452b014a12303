/*
 * Variant of TLogLogger that uses the single-tag TLog calls, folding the module into the tag as
 * "taopai/<tag>", while the throwable is still flattened by the inherited mergeMessage.
 */
package com.taobao.taopai.logging;

import com.taobao.tao.log.TLog;

public class TLogLoggerQN extends TLogLogger{
    @Override
    public void v(String tag, String msg, Throwable tr) {
        // Tag "Recorder" is logged as "taopai/Recorder".
        TLog.logv("taopai/" + tag, mergeMessage(msg, tr));
    }

    @Override
    public void d(String tag, String msg, Throwable tr) {
        TLog.logd("taopai/" + tag, mergeMessage(msg, tr));
    }

    @Override
    public void i(String tag, String msg, Throwable tr) {
        TLog.logi("taopai/" + tag, mergeMessage(msg, tr));
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        TLog.logw("taopai/" + tag, mergeMessage(msg, tr));
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        TLog.loge("taopai/" + tag, mergeMessage(msg, tr));
    }
}
