package com.alibaba.mobileim;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.conversation.YWConversation;

/**
 * Told when a conversation of the list is clicked.
 */
public interface IYWConversationItemClickListener {

    /** @return true when the app handled the click */
    boolean onItemClick(Fragment fragment, YWConversation conversation);
}
