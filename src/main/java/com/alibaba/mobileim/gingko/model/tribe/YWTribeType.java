package com.alibaba.mobileim.gingko.model.tribe;

/**
 * Kind of a tribe, with the type value of the server.
 */
public enum YWTribeType {
    CHATTING_TRIBE(0), CHATTING_GROUP(1), CHATTING_ENTERPRISE(2), CHATTING_WORK(3);

    public final int type;

    YWTribeType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static YWTribeType valueOf(int type) {
        for (YWTribeType t : values()) {
            if (t.type == type) {
                return t;
            }
        }
        return CHATTING_TRIBE;
    }
}
