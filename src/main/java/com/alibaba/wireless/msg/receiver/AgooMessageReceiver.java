package com.alibaba.wireless.msg.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.msg.model.MessageContext;
import com.alibaba.wireless.msg.model.SystemMessage;
import com.alibaba.wireless.msg.monitor.MsgMonitor;
import com.alibaba.wireless.msg.support.MessageDispatcher;

import java.util.HashMap;

/**
 * Receives the app's push broadcast (com.alibaba.wireless.intent.action.AGOO, command "onMessage"):
 * the message text is a SystemMessage in JSON; it goes through the push dispatcher's pipelines and,
 * when they let it through, to the listeners (store, notify). Off the main thread, as the channel
 * lookups of the pipelines may ask the server.
 */
public class AgooMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !"onMessage".equals(intent.getStringExtra("command"))) {
            return;
        }
        final String message = intent.getStringExtra("message");
        if (TextUtils.isEmpty(message)) {
            return;
        }
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                DPath path = MsgMonitor.getDPath(MsgMonitor.MSG_PUSH);
                SystemMessage systemMessage;
                try {
                    systemMessage = JSON.parseObject(message, SystemMessage.class);
                } catch (Exception e) {
                    HashMap<String, String> error = new HashMap<String, String>();
                    error.put("error", "message unreadable: " + message);
                    MsgMonitor.finishPhaseError(path, MsgMonitor.MSG_ARRIVE, error);
                    return;
                }
                MessageContext messageContext = new MessageContext(systemMessage, path);
                MessageDispatcher dispatcher = MessageDispatcher.pushMessageDispatchInstance();
                if (dispatcher.dispatch(messageContext)) {
                    dispatcher.notifyMessageArrived(messageContext);
                }
            }
        });
    }
}
