package com.alibaba.mobileim.lib.presenter.contact.callback;

/**
 * State of a contact or group list request.
 */
public enum CONTACTS_STATE {
    STATE_INIT, STATE_SUCCESS, STATE_FAILED
}
