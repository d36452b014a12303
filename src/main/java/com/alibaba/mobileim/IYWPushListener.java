package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

/**
 * Receives each pushed message, from a contact or in a tribe.
 */
public interface IYWPushListener {

    void onPushMessage(IYWContact contact, YWMessage message);

    void onPushMessage(YWTribe tribe, YWMessage message);
}
