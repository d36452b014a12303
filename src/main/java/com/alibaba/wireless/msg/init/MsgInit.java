package com.alibaba.wireless.msg.init;

import android.content.Context;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.msg.IMessageListener;
import com.alibaba.wireless.msg.listener.NotifyPushMessageListener;
import com.alibaba.wireless.msg.listener.StorePushMessageListener;
import com.alibaba.wireless.msg.pipeline.AlarmPushMessagePipeline;
import com.alibaba.wireless.msg.pipeline.InvalidCheckPushMessagePipeline;
import com.alibaba.wireless.msg.pipeline.MessageTimePipeline;
import com.alibaba.wireless.msg.pipeline.SilencePushMessagePipeline;
import com.alibaba.wireless.msg.support.MessageCenterBO;
import com.alibaba.wireless.msg.support.MessageDispatcher;

/**
 * Builds the pushed-message chain once: invalid messages are dropped, kept ones stamped, timed
 * ones handed to the alarm, silent ones ended; listeners store and notify what arrives. The
 * channel definitions that the pipelines and the channel screens read are fetched off the main
 * thread (the server call is synchronous) and stored.
 */
public class MsgInit {
    private static boolean sInited;

    public static synchronized void init(Context context) {
        if (sInited) {
            return;
        }
        sInited = true;
        MessageDispatcher dispatcher = MessageDispatcher.pushMessageDispatchInstance();
        dispatcher.addMessagePipeline(new InvalidCheckPushMessagePipeline());
        dispatcher.addMessagePipeline(new MessageTimePipeline());
        dispatcher.addMessagePipeline(new AlarmPushMessagePipeline());
        dispatcher.addMessagePipeline(new SilencePushMessagePipeline());
        dispatcher.registerMessageListener(new StorePushMessageListener());
        dispatcher.registerMessageListener(new NotifyPushMessageListener());
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                MessageCenterBO.instance().getAllChannelDefines(true);
            }
        });
    }

    public static void register(IMessageListener listener) {
        MessageDispatcher.pushMessageDispatchInstance().registerMessageListener(listener);
    }
}
