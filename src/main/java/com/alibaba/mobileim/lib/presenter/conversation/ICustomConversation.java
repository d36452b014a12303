package com.alibaba.mobileim.lib.presenter.conversation;

/**
 * A conversation the app made itself (not with a contact or tribe).
 */
public interface ICustomConversation extends IConversation {
}
