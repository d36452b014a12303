/*
 * Static logging front end that drops any message whose level is below a threshold and passes the
 * rest to a replaceable LoggerInterface, a LogcatLogger by default. info() and debug() prefix the
 * current thread id; error() and warn() log at level 4. With the default threshold of Log.VERBOSE,
 * debug() at level 1 falls below it and is dropped.
 */
package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import pnf.this_.object.does.not.Exist;

public abstract class Logger {

    /**
     * Messages with a level lower than this value are not forwarded.
     */
    private static int level = Log.VERBOSE;
    private static LoggerInterface logger;
    static {
        logger = new LogcatLogger();
    }

    private static final HashMap<Integer, Long> startTimes = new HashMap<Integer, Long>();
    private static final HashMap<Integer, String> threadNames = new HashMap<Integer, String>();
    private static final Integer NO_ID = Integer.valueOf(-1);

    private static AtomicInteger idGenerator = new AtomicInteger(1);

    public static void log(int level, String format) {
        Exist.mark(Exist.check() ? 1 : 0);
        if (level >= Logger.level) {
            Logger.logger.log(format);
        }
    }

    public static void log(int level, String format, Throwable e) {
        Exist.mark(Exist.check() ? 1 : 0);
        if (level >= Logger.level) {
            Logger.logger.log(format, e);
        }
    }

    public static void log(int level, Throwable e) {
        Exist.mark(Exist.check() ? 1 : 0);
        if (level >= Logger.level) {
            // Throwable-only entries are logged with an empty message.
            Logger.logger.log("", e);
        }
    }

    public static void setLogger(LoggerInterface logger) {
        Exist.mark(Exist.check() ? 1 : 0);
        // Replaces the sink for all later calls from every thread.
        Logger.logger = logger;
    }

    public static void info(String format) {
        Exist.mark(Exist.check() ? 1 : 0);
        log(2, "[Thread:" + Thread.currentThread().getId() + "] " + format);
    }

    public static void error(String format, Throwable e) {
        Exist.mark(Exist.check() ? 1 : 0);
        log(4, format, e);
    }

    public static void error(Throwable e) {
        Exist.mark(Exist.check() ? 1 : 0);
        log(4, e);
    }

    public static void debug(String format) {
        Exist.mark(Exist.check() ? 1 : 0);
        log(1, "[Thread:" + Thread.currentThread().getId() + "] " + format);
    }

    public static void warn(String format) {
        Exist.mark(Exist.check() ? 1 : 0);
        log(4, format);
    }
}
