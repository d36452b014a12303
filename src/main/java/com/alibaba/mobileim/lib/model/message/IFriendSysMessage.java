package com.alibaba.mobileim.lib.model.message;

/**
 * A system message about a contact request.
 */
public interface IFriendSysMessage extends ISysMessage {

    /** Whether the request recommends a friend. */
    boolean isRecFriend();
}
