/*
 * Adds the latest message's author name and author id to the conversation contract.
 */
package com.alibaba.mobileim.lib.presenter.conversation;

public interface IP2PConversation extends IConversation{
	
	/**
	 * 获得该会话的最后一条消息的发送者名字
	 */
	String getLatestAuthorName();

    String getLatestAuthorId();
}
