/*
 * Declares the conversation-manager contract: listing, fetching, creating and removing
 * conversations, loading recent messages, and registering push, unread-count and message-lifecycle
 * listeners. It also covers marking conversations read, pinning them and updating custom
 * conversations. It holds string constants for an unread-count action and the extra keys that go
 * with it. The blacklist listener set here is read back by P2P conversations before a message is
 * sent.
 */
package com.alibaba.mobileim.lib.presenter.conversation;

import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.IYWPushListener;
import com.alibaba.mobileim.IYWTribePushListener;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.conversation.IYWMessageLifeCycleListener;
import com.alibaba.mobileim.conversation.IYWSendMessageToContactInBlackListListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomConversationUpdateModel;

import java.util.List;
import java.util.Set;

public interface IConversationManager{
    /**
     * The action and extra keys are plain strings, so every side that uses them must agree on
     * these exact values.
     */
    public final static String WXUNREADCOUNTACTION = "com.alibaba.mobileim.wxUnreadCountAction";
    public final static String WXUNREADCOUNT = "wxUnreadCount";

    public final static String EXTRA_CONVERSATIONID = "extraCvsId";
    public final static String EXTRA_CONVERSATION_TYPE = "conversation_type";
    public final static String EXTRA_MSG = "extraMsg";
    public final static String EXTRA_USERID = "extraUserId";
	
	void addListener(IYWConversationListener listener);
	void removeListener(IYWConversationListener listener);
	List<YWConversation> getConversationList();
    YWConversation getConversation(String targetId);
	/**
	 * Takes an app key alongside the target id, whereas getConversation takes the id alone.
	 */
	YWConversation createTempConversation(String targetId,int appKey);
    void removeConversation(YWConversation conversation);
    void removeConversation(String targetId);
    void removeAllConversation();
    void getLatestConversationMessages(IWxCallback callback);
    void loadRecentConversationMessages(int conversationCount,IWxCallback callback);
    void getRecentConversations(final int count, final boolean includeP2PMsg, final boolean includeTribeMsg,final IWxCallback callback);
    void addTribePushListener(IYWTribePushListener listener);
    void removeTribePushListener(IYWTribePushListener listener);
    void addP2PPushListener(IYWP2PPushListener listener);
    void removeP2PPushListener(IYWP2PPushListener listener);
    void addConversationListener(IYWPushListener listener);
    void removeConversationListener(IYWPushListener listener);
    /**
     * The P2P send path reads this listener when the target is in the blacklist. If no listener is
     * set, the message is dropped without a callback; if the listener returns false, it is dropped
     * too.
     */
    void setSendMessageToContactInBlackListListener(IYWSendMessageToContactInBlackListListener listener);
    IYWSendMessageToContactInBlackListListener getSendMessageToContactInBlackListListener();
	int getTotalUnreadMsgCount();
	Set<IYWConversationUnreadChangeListener> getTotalConversationUnreadChangeListeners();
	void addTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener);
	void removeTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener);
	/**
	 * Takes no conversation, whereas markAllRead below acts only on the one it is given.
	 */
	void markAllReaded();

      /**
       * Both custom updates report their result as a boolean return rather than through a
       * callback.
       */
      boolean updateCustomConversation(YWCustomConversationUpdateModel
                                         customConversationUpdateModel);
      boolean updateCustomViewConversation(YWCustomConversationUpdateModel update);

    void markAllRead(YWConversation conversation);
	void setTop(YWConversation conversation,boolean isTop,IWxCallback callback);
	void setMessageLifeCycleListener(IYWMessageLifeCycleListener listener);
	IYWMessageLifeCycleListener getMessageLifeCycleListener();
}
