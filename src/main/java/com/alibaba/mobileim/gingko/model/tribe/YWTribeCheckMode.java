package com.alibaba.mobileim.gingko.model.tribe;

/**
 * How a tribe admits new members, with the check mode value of the server.
 */
public enum YWTribeCheckMode {
    NO_VERIFICATION(0), ID_VERIFICATION(1), PASSWORD_VERIFICATION(2), CLOSED(3);

    public final int type;

    YWTribeCheckMode(int type) {
        this.type = type;
    }

    public int getValue() {
        return type;
    }

    public static YWTribeCheckMode valueOf(int value) {
        for (YWTribeCheckMode m : values()) {
            if (m.type == value) {
                return m;
            }
        }
        return NO_VERIFICATION;
    }
}
