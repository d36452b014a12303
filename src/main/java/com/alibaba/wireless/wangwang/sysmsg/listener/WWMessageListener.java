/*
 * Handles an arriving system message. It adds the message to the conversation service, then stores
 * it in the conversation table only when its channel is defined and set to persist by conversation
 * id. The outcome is recorded on a clone of the context's diagnose path.
 */
package com.alibaba.wireless.wangwang.sysmsg.listener;

import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.msg.IMessageListener;
import com.alibaba.wireless.msg.model.MessageContext;
import com.alibaba.wireless.msg.model.SystemMessage;
import com.alibaba.wireless.msg.monitor.MsgMonitor;
import com.alibaba.wireless.msg.support.MessageCenterBO;
import com.alibaba.wireless.wangwang.model.AgooConversationModel;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.sysmsg.db.AgooConversationDAO;

import java.util.HashMap;

public class WWMessageListener implements IMessageListener {

    @Override
    public void onMessageArrive(MessageContext messageContext) {

        // The helper returns null when the context has no path, and the monitor calls that follow
        // accept a null path.
        DPath subPath = MsgMonitor.getSubDPath(messageContext.getPath());

        SystemMessage message = messageContext.getMessage();

        //保存消息至阿里号的消息列表

        WWServiceManager.getConversationService().addAgooConversation(message);

        // The conversation-service add above runs before these checks, so it happens even for
        // messages that return early here.
        String channekid = message.getChannelId();
        if (!MessageCenterBO.instance().hasChannelDefine(channekid)) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("message id", "" + message.getMessageId());
            map.put("message channelId", "" + message.getChannelId());
            map.put("error store", "消息定义为空");
            // An undefined channel closes the path as failed under the occur-fail phase and stores
            // nothing.
            MsgMonitor.finishPhaseError(subPath, "message_occur_fail", map);
            return;
        }
        // A defined channel that is not persisted by conversation id returns without starting or
        // finishing any phase on the path.
        if (!MessageCenterBO.instance().isPersistByConversationId(channekid)) {
            return;
        }
        // The channel's display-mode value becomes the conversation id of the saved row.
        String conversationId = MessageCenterBO.instance().getDisplayModeById(channekid);
        AgooConversationDAO.instance().save(new AgooConversationModel(message,conversationId,1));
        HashMap<String, String> pro = new HashMap<String, String>();
        pro.put("消息存储成功", message.toString());
        // Starts the store phase with the message text attached, then closes the path as
        // successful.
        MsgMonitor.finishPhase(subPath, "message_store", pro);
        MsgMonitor.finishPhaseSuccess(subPath);
    }
}
