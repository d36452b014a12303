/*
 * Finishes messages whose channel notify type equals the string form of NotifyType.NONE: these are
 * reported as handled, and the chain stops with true, so later stages never see them. All other
 * messages are reported as not silent and passed on, including those whose channel is unknown or
 * has no notify type. Both branches mark the phase as successful in MsgMonitor.
 */
package com.alibaba.wireless.msg.pipeline;

import com.alibaba.wireless.msg.model.ChannelDefine;
import com.alibaba.wireless.msg.model.MessageContext;
import com.alibaba.wireless.msg.model.SystemMessage;
import com.alibaba.wireless.msg.monitor.MsgMonitor;
import com.alibaba.wireless.msg.support.MessageCenterBO;
import com.alibaba.wireless.msg.util.LogUtil;
import com.alibaba.wireless.msg.util.TraceUtil;
import com.alibaba.wireless.notify.NotifyPositionManager;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;
import java.util.Properties;

public class SilencePushMessagePipeline extends BasePipeline {

    @Override
    public boolean handleMessage(MessageContext messageContext) {

        SystemMessage message = messageContext.getMessage();

        String channelId = message.getChannelId();

        ChannelDefine channel = MessageCenterBO.instance().getChannelDefineById(channelId);

        MsgMonitor.finishPhase(messageContext.getPath(), "message_silence_init", new HashMap<String, String>());

        if (channel != null && channel.getNotifyType() != null
                && channel.getNotifyType().equals(NotifyPositionManager.NotifyType.NONE.toString())) {

            HashMap<String, String> extra = new HashMap<String, String>();
            extra.put("静默消息处理成功", message.toString());
            MsgMonitor.finishPhase(messageContext.getPath(), "message_none", extra);
            MsgMonitor.finishPhaseSuccess(messageContext.getPath());

            // The same monitor map is copied into Properties for the trace report.
            Properties properties = new Properties();
            properties.putAll(extra);
            TraceUtil.instance().reportSilenceMessageHandleSuccess(message, properties);

            LogUtil.logD("SilencePushMessage", "静默消息处理成功:" + message.toString());

            UTLog.customEvent("message_diagonose_on_silence_msg", new HashMap<String, String>());

            // True tells the caller the message was fully handled, even though no later stage ran.
            return true;

        } else {
            HashMap<String, String> extra = new HashMap<String, String>();
            extra.put("非静默消息未处理", message.toString());
            MsgMonitor.finishPhase(messageContext.getPath(), "message_none", extra);
            MsgMonitor.finishPhaseSuccess(messageContext.getPath());

            Properties properties = new Properties();
            properties.putAll(extra);
            TraceUtil.instance().reportSilenceMessageHandleFailed(message, properties);

            LogUtil.logD("SilencePushMessage", "非静默消息未处理:" + message.toString());

            UTLog.customEvent("message_diagonose_on_common_msg", new HashMap<String, String>());

            return super.handleMessage(messageContext);
        }
    }
}
