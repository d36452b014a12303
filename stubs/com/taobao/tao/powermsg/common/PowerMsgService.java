// Stand-in for the power-message SDK (not served): no message server here; subscriptions succeed
// locally and requests answer with no data. Subscribing to a topic delivers the messages held for it
// in the server stand-in's folder, <mtop.stub.dir>/powermsg/<topic>/*.json (one message a file, in
// name order: {"type":101,"from":"nick","text":"..."}; renamed *.delivered once dispatched), to the
// dispatchers registered for the biz code, on the main thread.
package com.taobao.tao.powermsg.common;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.intf.MtopStubServer;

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

    public static void subscribe(final int bizCode, final String topic, String channel, String from, String bizTag,
                                 IPowerMsgCallback callback) {
        if (callback != null) {
            callback.onResult(1000, null);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(bizCode, topic);
            }
        });
    }

    /** Dispatches the messages held for the topic (see the header), each once. */
    private static void deliver(int bizCode, String topic) {
        File[] files = new File(new File(MtopStubServer.dir(), "powermsg"), String.valueOf(topic)).listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (!file.getName().endsWith(".json")) {
                continue;
            }
            TextPowerMessage message = new TextPowerMessage();
            try {
                InputStream in = new FileInputStream(file);
                byte[] bytes = new byte[(int) file.length()];
                int n = 0;
                while (n < bytes.length) {
                    int r = in.read(bytes, n, bytes.length - n);
                    if (r < 0) {
                        break;
                    }
                    n += r;
                }
                in.close();
                JSONObject json = new JSONObject(new String(bytes, 0, n, "UTF-8"));
                message.bizCode = bizCode;
                message.topic = topic;
                message.type = json.optInt("type", 101);
                message.from = json.optString("from", null);
                message.userId = json.optString("userId", null);
                message.text = json.optString("text", null);
                message.messageId = file.getName();
                message.timestamp = System.currentTimeMillis();
            } catch (Exception e) {
                continue;
            }
            file.renameTo(new File(file.getParentFile(), file.getName().replace(".json", ".delivered")));
            List<IPowerMsgDispatcher> targets = new ArrayList<>();
            for (Map.Entry<String, IPowerMsgDispatcher> e : dispatchers.entrySet()) {
                if (e.getKey().startsWith(bizCode + "/")) {
                    targets.add(e.getValue());
                }
            }
            for (IPowerMsgDispatcher dispatcher : targets) {
                dispatcher.onDispatch(message);
            }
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
