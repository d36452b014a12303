/*
 * A P2P conversation that can also check and replace its target id.
 */
package com.alibaba.mobileim.lib.presenter.conversation;

/**
 * @hide
 *
 */
public interface IShopConversation extends IP2PConversation{
    public void checkTargetId();

    public void setTargetId(String targetId);
}
