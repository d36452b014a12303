package com.alibaba.mobileim.gingko.presenter.contact;

/**
 * Told when contact profiles (names, heads) were updated: all, or one contact's.
 */
public interface IContactProfileUpdateListener {

    void onProfileUpdate();

    void onProfileUpdate(String userId, String appKey);
}
