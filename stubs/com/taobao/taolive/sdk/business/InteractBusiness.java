// Stand-in for the live SDK (not served): sends a room's chat text, likes and studio messages
// through the power-message stand-in (which has no server: sending succeeds locally).
package com.taobao.taolive.sdk.business;

import com.taobao.tao.powermsg.common.CountPowerMessage;
import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.tao.powermsg.common.PowerMsgService;
import com.taobao.tao.powermsg.common.TextPowerMessage;
import com.taobao.taolive.sdk.model.ISendStudioMessageCallback;

import java.util.HashMap;
import java.util.Map;

public class InteractBusiness {

    private static final int BIZ_CODE = 1;

    public void sendMessage(String topic, String text) {
        TextPowerMessage message = new TextPowerMessage();
        message.topic = topic;
        message.text = text;
        sendMessage(topic, message);
    }

    public void sendMessage(String topic, TextPowerMessage message) {
        if (message.topic == null) {
            message.topic = topic;
        }
        PowerMsgService.sendText(BIZ_CODE, message, null);
    }

    public void addFavor(String topic, long count, IPowerMsgCallback callback) {
        CountPowerMessage message = new CountPowerMessage();
        message.topic = topic;
        message.value = new HashMap<>();
        message.value.put("dig", count);
        PowerMsgService.sendMessage(BIZ_CODE, message, callback);
    }

    public static void sendStudioMessage(String topic, int type, String content, Map<String, String> extra,
                                         final ISendStudioMessageCallback callback) {
        TextPowerMessage message = new TextPowerMessage();
        message.topic = topic;
        message.type = type;
        message.text = content;
        message.value = extra;
        PowerMsgService.sendText(BIZ_CODE, message, new IPowerMsgCallback() {
            @Override
            public void onResult(int code, Map<String, Object> map, Object... objects) {
                if (callback == null) {
                    return;
                }
                if (code == 1000) {
                    callback.onSuccess(code);
                } else {
                    callback.onFail(code);
                }
            }
        });
    }
}
