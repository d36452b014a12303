package com.alibaba.mobileim.conversation;

/**
 * Told when the messages of a conversation change, and of the peer's input state.
 */
public interface IYWMessageListener {

    /** A message was added to the conversation. */
    void onItemComing();

    /** Messages of the conversation were updated (state, content) or reloaded. */
    void onItemUpdated();

    /** @param status input state of the peer, 0 when it stopped typing */
    void onInputStatus(byte status);
}
