package com.alibaba.mobileim.contact.callback;

/**
 * Which profile is asked for: the user and its app key.
 */
public class YWProfileCallbackParam {

    /** Where the profile is shown. */
    public enum ProfileType {
        Default, P2PChat, TribeChat, Conversation, ContactList
    }

    private final String userId;
    private final String appKey;

    public YWProfileCallbackParam(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppKey() {
        return appKey;
    }
}
