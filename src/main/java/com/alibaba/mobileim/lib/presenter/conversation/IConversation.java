/*
 * Declares the operations shared by every conversation kind. It also holds the numeric send-result
 * codes and a listener that is told when a conversation is added to or removed from a list.
 */
package com.alibaba.mobileim.lib.presenter.conversation;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.message.Message;

/**
 * @hide
 */
public interface IConversation {
	/**
	 * Result codes count up from 100: success is 100, blacklisted target 101, unfollowed public
	 * account 102 and invalid message 103.
	 */
	int ERROR_CODE_BASE = 100;
	/**
	 * This code is also passed to onError when a P2P message was already sent. Callers must check
	 * the code rather than treat every onError as a failure.
	 */
	int SEND_MSG_SUCCESS = ERROR_CODE_BASE;
	int SEND_MSG_ERROR_BLACKLIST_TARGET = ERROR_CODE_BASE +1;
	int SEND_MSG_ERROR_NOTFLLOWED_PUBLIC_ACCOUNT = ERROR_CODE_BASE +2;
	int SEND_MSG_INVALID = ERROR_CODE_BASE + 3;
	
	/**
	 * 会话监听器
	 *
	 */
	interface IConversationListListener{
		void onSelfAdded(final IConversation cvs);
		void onSelfRemoved(final IConversation cvs);
	}
	/**
	 * 获取会话名
	 */
	String getConversationName();
	public String getConversationId();
	public YWConversationType getConversationType();
	public boolean isP2PConversation();
	public long getMsgReadTimeStamp();
	public void setMsgReadTimeStamp(long stamp);
	public void sendInputStatus(WXType.WXInpuState state);
    public void updateMessage(Message message,boolean isMine);
    public void resetMessage(YWMessage msg);
    public void setSyncState(boolean isSync,IWxCallback callback);
    public void setSyncPassword(String password,IWxCallback callback);
    public void cancelLoadMessage(String userId, Object callBackTarget, IWxCallback callback);
	public String[] getContactLids();
}
