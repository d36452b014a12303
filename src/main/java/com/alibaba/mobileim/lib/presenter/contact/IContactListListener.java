package com.alibaba.mobileim.lib.presenter.contact;

/**
 * Told when the contact list changes.
 */
public interface IContactListListener {

    /** @param action kind of change (added, updated, removed, reloaded) */
    void onChange(int action);

    void onDeleteContact(String[] contacts);
}
