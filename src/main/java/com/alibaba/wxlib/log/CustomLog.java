package com.alibaba.wxlib.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One stored log line. toString() gives "time level@tag: msg", which TagPattern matches against
 * (e.g. "3@im@login" for a DEBUG line of tag "im@login").
 */
public class CustomLog {
    public final long time;
    public final int level;
    public final String tag;
    public final String msg;

    public CustomLog(int level, String tag, String msg) {
        this.time = System.currentTimeMillis();
        this.level = level;
        this.tag = tag;
        this.msg = msg;
    }

    @Override
    public String toString() {
        String t = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time));
        return t + " " + level + "@" + tag + ": " + msg;
    }
}
