/*
 * Builds an IM conversation object from one string ID, serving both group and one-to-one chats.
 * The ID is first classified by ConversationUtil.isTribeConversation. Group IDs become tribe
 * conversations. Other IDs are resolved through ContactService to a contact and, failing that, to
 * a cross-domain app contact. Every path needs the IM core from TSYKit and yields null when it is
 * absent or no branch produces a conversation.
 */
package com.alibaba.wireless.wangwang.service2.conversation;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wireless.wangwang.service2.contact.ContactService;
import com.alibaba.wireless.wangwang.util.WXAliUtil;

/**
 * 会话创建的工厂类，对会话做二次封装
 * Conversation（对话框）
 */
public class ConversationFactory {
    /**
     * 创建IMKit的对话对象（可同时兼容单聊与群聊）
     *
     * @param conversationId 单聊的用户ID，或群号（可带"tribe"前缀）
     * @return 创建的对话，IM未初始化或无法创建时为null
     */
    public static YWConversation createConversation(final String conversationId) {
        YWConversation ywConversation = null;
        if (null == TSYKit.getInstance().getIMCore()) {
            return null;
        }
        if (ConversationUtil.isTribeConversation(conversationId)) {//如果是群
            // Every "tribe" substring is stripped and the rest is parsed as a long, e.g.
            // "tribe123" gives 123; the remainder must be numeric or Long.valueOf throws
            // NumberFormatException.
            ywConversation = TSYKit.getInstance().getIMCore().getConversationService().getConversationCreater()
                    .createTribeConversation(Long.valueOf((conversationId.replace("tribe",""))));
        } else {
            UserModel user = ContactService.getInstance().getUserByUserId(conversationId);
            if(user != null){
                Contact contact = user.getProxy();
                ywConversation = TSYKit.getInstance().getIMCore().getConversationService().getConversationCreater().createConversationIfNotExist(contact);
            }
            // 如果是跨域对话
            if(ywConversation == null && WXAliUtil.hasPrefix(conversationId)){
                String userId = conversationId;
                String appkey = AccountInfoTools.getAppkeyFromUserId(userId);
                IYWContact contact = YWContactFactory.createAPPContact(WXAliUtil.getName(userId), appkey);
                ywConversation = TSYKit.getInstance().getIMCore().getConversationService().getConversationCreater().createConversationIfNotExist(contact);
            }
        }

        return ywConversation;
    }

}
