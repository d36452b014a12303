package com.alibaba.mobileim.conversation;

/**
 * Kind of a conversation, with the value stored in the conversations table ("type").
 */
public enum YWConversationType {
    unknow(-1),
    P2P(1),
    Tribe(2),
    SHOP(3),
    Custom(4),
    HJTribe(5),
    CustomViewConversation(6),
    AMPTribe(7);

    private final int value;

    YWConversationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static YWConversationType valueOf(int value) {
        for (YWConversationType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return unknow;
    }
}
