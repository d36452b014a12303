package com.alibaba.mobileim.contact;

/**
 * Online state of a contact.
 */
public interface IYWOnlineContact {

    /** 0 offline, otherwise online. */
    int getOnlineStatus();
}
