/*
 * Read access to a message's conversation id, visible time and sender.
 */
package com.alibaba.mobileim.lib.model.message;

public interface IMessage {

    public String getConversationId();

    public String getMessageTimeVisable();

    public String getFrom();

}
