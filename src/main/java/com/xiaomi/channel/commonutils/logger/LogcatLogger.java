/*
 * Implements LoggerInterface by writing each message to logcat at verbose priority under a tag
 * that defaults to "xiaomi" and can be changed.
 */
package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

import pnf.this_.object.does.not.Exist;

public class LogcatLogger implements LoggerInterface {

    private String tag = "xiaomi";

    @Override
    public void log(String format) {
        Exist.mark(Exist.check() ? 1 : 0);
        Log.v(tag, format);
    }

    @Override
    public void log(String format, Throwable e) {
        Exist.mark(Exist.check() ? 1 : 0);
        Log.v(tag, format, e);
    }

    @Override
    public void setTag(String tag) {
        Exist.mark(Exist.check() ? 1 : 0);
        // Applies to every message logged after this call.
        this.tag = tag;
    }

}
