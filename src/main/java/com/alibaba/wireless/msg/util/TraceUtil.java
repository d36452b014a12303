package com.alibaba.wireless.msg.util;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.msg.model.SystemMessage;

import java.util.Properties;

/**
 * Trace log of a message's way from arrival to notification.
 */
public class TraceUtil {
    private static final String TAG = "msg.trace";
    private static final TraceUtil instance = new TraceUtil();

    public static TraceUtil instance() {
        return instance;
    }

    private TraceUtil() {
    }

    public void traceMessageNotify(SystemMessage message, String trace) {
        Log.d(TAG, "notify " + trace);
    }

    public void traceMessageCheckAlarm(SystemMessage message) {
        Log.d(TAG, "check alarm " + message.getMessageId());
    }

    public void traceMessageCheckInvalid(SystemMessage message) {
        Log.d(TAG, "check invalid " + message.getMessageId());
    }

    public void reportSilenceMessageHandleSuccess(SystemMessage message, Properties properties) {
        Log.d(TAG, "silence handled " + message.getMessageId() + " " + properties);
    }

    public void reportSilenceMessageHandleFailed(SystemMessage message, Properties properties) {
        Log.d(TAG, "silence not handled " + message.getMessageId() + " " + properties);
    }
}
