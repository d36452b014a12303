// Stand-in for the power-message SDK (not served): no message server here; the server stand-in's
// folder holds each topic's messages, <mtop.stub.dir>/powermsg/<topic>/ (one message a file, in name
// order: {"type":101,"from":"nick","text":"..."}). Subscribing to a topic delivers its *.json messages
// to the dispatchers registered for the biz code, on the main thread, each once (renamed *.delivered);
// a history request answers the topic's messages, delivered or not; a message sent is kept there as
// delivered.
package com.taobao.tao.powermsg.common;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
        for (File file : files(topic)) {
            if (!file.getName().endsWith(".json")) {
                continue;
            }
            TextPowerMessage message = read(bizCode, topic, file);
            if (message == null) {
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

    private static File topicDir(String topic) {
        return new File(new File(MtopStubServer.dir(), "powermsg"), String.valueOf(topic));
    }

    /** The topic's message files, in name order. */
    private static File[] files(String topic) {
        File[] files = topicDir(topic).listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    /** The message a file holds; null when it is no message. */
    private static TextPowerMessage read(int bizCode, String topic, File file) {
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            TextPowerMessage message = new TextPowerMessage();
            message.bizCode = bizCode;
            message.topic = topic;
            message.type = json.optInt("type", 101);
            message.from = json.optString("from", null);
            message.text = json.optString("text", null);
            message.timestamp = file.lastModified();
            return message;
        } catch (Exception e) {
            return null;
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

    /** The topic's history: from offset, at most count of its messages, delivered or not, in "data". */
    public static void sendRequest(int bizCode, String topic, int type, int offset, int count, IPowerMsgCallback callback) {
        List<PowerMessage> history = new ArrayList<>();
        for (File file : files(topic)) {
            if (file.getName().endsWith(".json") || file.getName().endsWith(".delivered")) {
                TextPowerMessage message = read(bizCode, topic, file);
                if (message != null) {
                    history.add(message);
                }
            }
        }
        history = history.subList(Math.min(offset, history.size()), Math.min(offset + count, history.size()));
        if (callback != null) {
            Map<String, Object> answer = new HashMap<String, Object>();
            answer.put("data", new ArrayList<>(history));
            callback.onResult(1000, answer);
        }
    }

    /** Keeps a text message in its topic's folder as delivered; answers 1000, or 1001 when it can't be kept. */
    public static void sendMessage(int bizCode, PowerMessage message, IPowerMsgCallback callback, Object... context) {
        int code = 1000;
        try {
            JSONObject json = new JSONObject();
            json.put("type", message.type);
            json.put("from", message.from);
            json.put("text", message instanceof TextPowerMessage ? ((TextPowerMessage) message).text : null);
            File dir = topicDir(message.topic);
            dir.mkdirs();
            Files.write(new File(dir, System.currentTimeMillis() + "-" + files(message.topic).length + ".delivered").toPath(),
                    json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            code = 1001;
        }
        if (callback != null) {
            callback.onResult(code, null, context);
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
