package com.alibaba.mobileim.login;

/**
 * Kind of password a login of the SDK carries. The values are those of the channel's
 * WXType.WXPwdType, which the login turns it into.
 */
public enum YWPwdType {
    /** The account's own password. */
    yw(0),
    token(1),
    ssoToken(3),
    trust_token(7),
    openID(8),
    havana_token(9);

    private final int value;

    YWPwdType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static YWPwdType valueOf(int value) {
        for (YWPwdType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return yw;
    }
}
