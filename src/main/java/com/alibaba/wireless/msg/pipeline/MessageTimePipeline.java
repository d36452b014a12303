/*
 * For channels whose store type includes PERSIST, stamps the message with the current time as
 * timeModified, so its date and time labels reflect arrival on the device. Messages on other
 * channels, or on channels with no definition, keep the time they came with. A null message is
 * reported under phase message_time and stops the chain.
 */
package com.alibaba.wireless.msg.pipeline;

import com.alibaba.wireless.msg.model.ChannelDefine;
import com.alibaba.wireless.msg.model.MessageContext;
import com.alibaba.wireless.msg.model.SystemMessage;
import com.alibaba.wireless.msg.monitor.MsgMonitor;
import com.alibaba.wireless.msg.support.MessageCenterBO;
import com.alibaba.wireless.msg.util.TypeUtil;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;

public class MessageTimePipeline extends BasePipeline {

    @Override
    public boolean handleMessage(MessageContext messageContext) {
        SystemMessage systemMessage = messageContext.getMessage();

        // This event is logged for every message, including null ones, before the null check runs.
        UTLog.customEvent("message_diagonose_on_msg_time", new HashMap<String, String>());

        if (systemMessage != null) {
            ChannelDefine channelDefine = MessageCenterBO.instance().getChannelDefineById(
                    systemMessage.getChannelId());
            if (channelDefine != null) {
                if (TypeUtil.isContainType(ChannelDefine.PERSIST, channelDefine.getStoreType())) {
                    systemMessage.setTimeModified(System.currentTimeMillis());
                }
            }
        } else {
            HashMap<String, String> extra = new HashMap<String, String>();
            extra.put("error", "message null in TimeCheck");
            MsgMonitor.finishPhaseError(messageContext.getPath(), "message_time", extra);

            return false;
        }

        return super.handleMessage(messageContext);
    }
}
