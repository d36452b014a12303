package com.alibaba.mobileim.login;

/**
 * Login state of an account, with the values of the channel's WXType.WXLoginState.
 */
public enum YWLoginState {
    idle(0), success(1), logining(2), fail(3), disconnect(4);

    private final int value;

    YWLoginState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static YWLoginState valueOf(int value) {
        for (YWLoginState s : values()) {
            if (s.value == value) {
                return s;
            }
        }
        return idle;
    }
}
