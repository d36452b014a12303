/*
 * Saves an arriving push message to the local message store when its channel definition asks for
 * persistence, and records the outcome on the message's monitor path. A missing channel definition
 * ends the path with an error; channels whose store type lacks PERSIST are skipped and logged as a
 * store failure phase, but the path is still closed as a success.
 */
package com.alibaba.wireless.msg.listener;

import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.msg.IMessageListener;
import com.alibaba.wireless.msg.db.MessageDAO;
import com.alibaba.wireless.msg.model.ChannelDefine;
import com.alibaba.wireless.msg.model.MessageContext;
import com.alibaba.wireless.msg.model.SystemMessage;
import com.alibaba.wireless.msg.monitor.MsgMonitor;
import com.alibaba.wireless.msg.support.MessageCenterBO;
import com.alibaba.wireless.msg.util.TypeUtil;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;

public class StorePushMessageListener implements IMessageListener {

    @Override
    public void onMessageArrive(MessageContext context) {

        final DPath subPath = MsgMonitor.getSubDPath(context.getPath());

        //先存储消息
        final SystemMessage message = context.getMessage();
        String channelId = message.getChannelId();
        ChannelDefine channelDefine = MessageCenterBO.instance().getChannelDefineById(channelId);

        UTLog.customEvent("message_diagonose_on_store_push", new HashMap<String, String>());

        // Without a definition the store type cannot be checked, so the method stops here after
        // recording the error.
        if (channelDefine == null) {
            HashMap<String, String> args = new HashMap<String, String>();
            args.put("message id", "" + message.getMessageId());
            args.put("message channelId", "" + message.getChannelId());
            args.put("error store", "消息定义为空");
            MsgMonitor.finishPhaseError(subPath, "message_occur_fail", args);
            return;
        }

        // Persists only when TypeUtil.isContainType reports PERSIST in the channel's store type;
        // the save runs on the calling thread.
        if (TypeUtil.isContainType("PERSIST", channelDefine.getStoreType())) {
            MessageDAO.instance().save(message);

            HashMap<String, String> args = new HashMap<String, String>();
            args.put("消息存储成功", message.toString());
            MsgMonitor.finishPhase(subPath, "message_store", args);
            MsgMonitor.finishPhaseSuccess(subPath);
        } else {
            HashMap<String, String> args = new HashMap<String, String>();
            args.put("message id", "" + message.getMessageId());
            args.put("message channelId", "" + message.getChannelId());
            args.put("error store", "消息存储为空!");
            // The skip is recorded under its own phase name, and finishPhaseSuccess still follows,
            // so only a missing definition ends the path as an error.
            MsgMonitor.finishPhase(subPath, "message_store_fail", args);
            MsgMonitor.finishPhaseSuccess(subPath);
        }
    }
}
