/*
 * Sends one tracking event for each checkpoint of a message, each keyed by the message id. The
 * notify event adds a trace text, and the silence reports write the id into the caller's
 * Properties before sending them.
 */
package com.alibaba.wireless.msg.util;

import com.alibaba.wireless.msg.model.SystemMessage;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Trace of a message's way from arrival to notification, as tracking events.
 */
public class TraceUtil {
    private static final TraceUtil instance = new TraceUtil();

    public static TraceUtil instance() {
        return instance;
    }

    private TraceUtil() {
    }

    /**
     * Builds a fresh map on each call, so callers can add keys without touching other events.
     */
    private static Map<String, String> args(SystemMessage message) {
        Map<String, String> args = new HashMap<String, String>();
        // A null message throws NullPointerException here, so callers must pass one.
        args.put("messageId", String.valueOf(message.getMessageId()));
        return args;
    }

    public void traceMessageNotify(SystemMessage message, String trace) {
        Map<String, String> args = args(message);
        args.put("trace", trace);
        UTLog.customEvent("message_trace_notify", args);
    }

    public void traceMessageCheckAlarm(SystemMessage message) {
        UTLog.customEvent("message_trace_check_alarm", args(message));
    }

    public void traceMessageCheckInvalid(SystemMessage message) {
        UTLog.customEvent("message_trace_check_invalid", args(message));
    }

    public void reportSilenceMessageHandleSuccess(SystemMessage message, Properties properties) {
        // The caller's Properties object is changed: messageId is set in it, replacing any value
        // it held.
        properties.setProperty("messageId", String.valueOf(message.getMessageId()));
        UTLog.customEvent("message_silence_handle_success", properties);
    }

    public void reportSilenceMessageHandleFailed(SystemMessage message, Properties properties) {
        properties.setProperty("messageId", String.valueOf(message.getMessageId()));
        UTLog.customEvent("message_silence_handle_failed", properties);
    }
}
