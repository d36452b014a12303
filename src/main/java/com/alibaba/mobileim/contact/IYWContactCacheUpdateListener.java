package com.alibaba.mobileim.contact;

/**
 * Told when the cached friend list of the current account has been updated.
 */
public interface IYWContactCacheUpdateListener {

    void onFriendCacheUpdate(String currentUserid, String currentAppkey);
}
