package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.IYWPushListener;
import com.alibaba.mobileim.IYWTribePushListener;
import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.List;

/**
 * The conversations of the logged-in account: the list, finding and making conversations,
 * unread counts and read state, top, and listeners of changes and received messages.
 */
public abstract class IYWConversationService {

    public abstract List<YWConversation> getConversationList();

    public abstract YWConversation getConversationByConversationId(String conversationId);

    /** Conversation with a user of the app's own app key. */
    public abstract YWConversation getConversationByUserId(String userId);

    public abstract YWConversation getConversationByUserId(String userId, String appKey);

    public abstract YWConversation getCustomConversationByConversationId(String identity);

    public abstract YWConversationCreater getConversationCreater();

    /** Makes or updates a custom conversation; false when there is no account. */
    public abstract boolean updateOrCreateCustomConversation(YWCustomConversationUpdateModel model);

    public abstract void deleteConversation(YWConversation conversation);

    public abstract void deleteAllConversation();

    public abstract void markReaded(YWConversation conversation);

    public abstract void setTopConversation(YWConversation conversation);

    public abstract void removeTopConversation(YWConversation conversation);

    public abstract int getAllUnreadCount();

    /** When the conversation of the message was last read, in seconds. */
    public abstract long getConversationReadTimeStamp(YWMessage message, String conversationId);

    /** Fetches the recent conversations of the account from the server. */
    public abstract void syncRecentConversations(IWxCallback callback);

    public abstract void addConversationListener(IYWConversationListener listener);

    public abstract void removeConversationListener(IYWConversationListener listener);

    public abstract void addP2PPushListener(IYWP2PPushListener listener);

    public abstract void removeP2PPushListener(IYWP2PPushListener listener);

    public abstract void addTribePushListener(IYWTribePushListener listener);

    public abstract void removeTribePushListener(IYWTribePushListener listener);

    public abstract void addPushListener(IYWPushListener listener);

    public abstract void removePushListener(IYWPushListener listener);

    public abstract void addTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener);

    public abstract void removeTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener);

    public abstract void setSendMessageToContactInBlackListListener(IYWSendMessageToContactInBlackListListener listener);

    public abstract IYWSendMessageToContactInBlackListListener getSendMessageToContactInBlackListListener();

    public abstract void setMessageLifeCycleListener(IYWMessageLifeCycleListener listener);

    public abstract IYWMessageLifeCycleListener getMessageLifeCycleListener();
}
