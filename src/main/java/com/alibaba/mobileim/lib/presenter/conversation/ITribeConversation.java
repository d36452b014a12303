/*
 * Adds tribe queries to a conversation (blocked state, tribe id, latest author) and a listener
 * that is told when a tribe is quit.
 */
package com.alibaba.mobileim.lib.presenter.conversation;

import com.alibaba.mobileim.conversation.IYWMessageListener;

public interface ITribeConversation extends IConversation {
    public interface ITribeConversationListener extends IYWMessageListener{
		public void onTribeQuit(String tribeId );
	}
    
    boolean isTribeBlocked();
    
    long getTribeId();

    String getLatestAuthorId();

    String getLatestAuthorName();

}
