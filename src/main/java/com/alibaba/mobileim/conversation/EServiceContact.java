package com.alibaba.mobileim.conversation;

/**
 * A customer service account to chat with: its user id, the service group to route to, and
 * whether the chat goes to the main account of a sub account.
 */
public class EServiceContact implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    public String userId;
    public int groupId;
    public boolean changeToMainAccount = true;

    public EServiceContact(String userId) {
        this.userId = userId;
    }

    public EServiceContact(String userId, int groupId) {
        this.userId = userId;
        this.groupId = groupId;
    }
}
