package com.alibaba.mobileim.gingko.model.tribe;

/**
 * How a tribe admits new members, with the check mode value of the server.
 */
public enum YWTribeCheckMode {
    NO_VERIFICATION(0), ID_VERIFICATION(1), PASSWORD_VERIFICATION(2), CLOSED(3);

    private final int value;

    YWTribeCheckMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static YWTribeCheckMode valueOf(int value) {
        for (YWTribeCheckMode m : values()) {
            if (m.value == value) {
                return m;
            }
        }
        return NO_VERIFICATION;
    }
}
