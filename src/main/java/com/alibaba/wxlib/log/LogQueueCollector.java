/*
 * Keeps recent log messages in memory and answers queries over them by regular expression. Each
 * write wraps level, tag and message in a CustomLog and offers it to a queue created with a
 * capacity of MAX_QUEUE_SIZE. Each query copies the queue into an array and keeps the entries
 * whose toString() the TagPattern finds a match in. It then returns either those entries or their
 * text joined by newlines. Writes and both query paths synchronize on the instance, so a query
 * never copies the queue while an entry is being added.
 */
package com.alibaba.wxlib.log;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * File    : LogQueueCollector
 * <p>
 * MEMO    : 日志队列收集器，内部存放有开发者自定义日志队列
 */
public class LogQueueCollector implements ILog {

    private static final int MAX_QUEUE_SIZE = 5000;

    /**
     * Level 0 fails TagPattern's level > 0 test, so queries built with it match any single-digit
     * level.
     */
    private static final int ALL_LEVEL = 0;

    private EvictingQueue<CustomLog> logCollectQueue;

    public LogQueueCollector() {
        logCollectQueue = EvictingQueue.create(MAX_QUEUE_SIZE);
    }

    @Override
    public void d(String tag, String msg) {
        addLog(Log.DEBUG, tag, msg);
    }

    @Override
    public void log(int level, String tag, String msg) {
        addLog(level, tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        addLog(Log.INFO, tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        addLog(Log.WARN, tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        addLog(Log.ERROR, tag, msg);
    }

    @Override
    public String getLogSession(String tag) {
        TagPattern tagPattern = new TagPattern(ALL_LEVEL, tag);
        return getLogSessionByTagPattern(tagPattern);
    }

    @Override
    public String getAllLogSession() {
        // ".*" matches every string, so this returns the text of every non-null stored entry.
        return getLogSessionByPattern(".*");
    }

    @Override
    public String getLogSession(int level, String tag) {
        TagPattern tagPattern = new TagPattern(level, tag);
        return getLogSessionByTagPattern(tagPattern);
    }

    @Override
    public String getLogSessionByPattern(String pattern) {
        TagPattern tagPattern = new TagPattern(pattern);
        return getLogSessionByTagPattern(tagPattern);
    }

    @Override
    public List<CustomLog> fetchCustomLog(String pattern) {
        TagPattern tagPattern = new TagPattern(pattern);
        return fetchCustomLog(tagPattern);
    }

    public synchronized List<CustomLog> fetchCustomLog(TagPattern tagPattern){
        List<CustomLog> result = new ArrayList<>();
        // The array is sized to the queue capacity; slots past the stored entries stay null and
        // are skipped by the null check below.
        CustomLog[] customLogList = new CustomLog[MAX_QUEUE_SIZE];
        CustomLog[] customLogList1 = logCollectQueue.toArray(customLogList);
        for (CustomLog customLog :customLogList1){
            if (customLog != null && tagPattern.isMatch(customLog.toString())){
                result.add(customLog);
            }
        }
        return result;
    }

    public synchronized String getLogSessionByTagPattern(TagPattern tagPattern) {
        StringBuffer detail = new StringBuffer();
        List<String> logDetail = new ArrayList<>();
        CustomLog[] customLogList = new CustomLog[MAX_QUEUE_SIZE];
        CustomLog[] customLogList1 = logCollectQueue.toArray(customLogList);
        for (CustomLog customLog : customLogList1) {
            if (customLog != null && tagPattern.isMatch(customLog.toString())) {
                logDetail.add(customLog.toString());
            }
        }

        // Each matched entry is followed by a newline, so an empty result is the empty string
        // rather than null.
        for (String logMsg : logDetail) {
            detail.append(logMsg).append("\n");
        }
        return detail.toString();
    }

    private synchronized void addLog(int level, String tag, String msg) {
        CustomLog customLog = new CustomLog(level, tag, msg);
        logCollectQueue.offer(customLog);
    }
}
