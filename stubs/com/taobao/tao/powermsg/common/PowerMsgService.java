// Stand-in for the power-message SDK (not served): no message server here; subscriptions succeed
// locally, requests answer with no data and nothing is ever dispatched.
package com.taobao.tao.powermsg.common;

import java.util.HashMap;
import java.util.Map;

public class PowerMsgService {

    private static final Map<String, IPowerMsgDispatcher> dispatchers = new HashMap<>();

    public static void registerDispatcher(int bizCode, IPowerMsgDispatcher dispatcher) {
        registerDispatcher(bizCode, null, dispatcher);
    }

    public static void registerDispatcher(int bizCode, String channel, IPowerMsgDispatcher dispatcher) {
        String key = bizCode + "/" + channel;
        if (dispatcher == null) {
            dispatchers.remove(key);
        } else {
            dispatchers.put(key, dispatcher);
        }
    }

    public static void subscribe(int bizCode, String topic, String from, String bizTag, IPowerMsgCallback callback) {
        subscribe(bizCode, topic, null, from, bizTag, callback);
    }

    public static void subscribe(int bizCode, String topic, String channel, String from, String bizTag,
                                 IPowerMsgCallback callback) {
        if (callback != null) {
            callback.onResult(1000, null);
        }
    }

    public static void unSubscribe(int bizCode, String topic, String from, String bizTag, IPowerMsgCallback callback) {
        unSubscribe(bizCode, topic, null, from, bizTag, callback);
    }

    public static void unSubscribe(int bizCode, String topic, String channel, String from, String bizTag,
                                   IPowerMsgCallback callback) {
        if (callback != null) {
            callback.onResult(1000, null);
        }
    }

    public static void sendRequest(int bizCode, String topic, int type, int offset, int count, IPowerMsgCallback callback) {
        if (callback != null) {
            callback.onResult(1000, new HashMap<String, Object>());
        }
    }

    public static void sendMessage(int bizCode, PowerMessage message, IPowerMsgCallback callback, Object... context) {
        if (callback != null) {
            callback.onResult(1000, null, context);
        }
    }

    public static void sendText(int bizCode, TextPowerMessage message, IPowerMsgCallback callback, Object... context) {
        sendMessage(bizCode, message, callback, context);
    }

    public static void report(int bizCode, PowerMessage message, int type) {
    }

    public static void setMsgFetchMode(int bizCode, String topic, int mode) {
    }
}
