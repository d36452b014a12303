/*
 * Lists the environments with explicit codes 0 to 4; because they are declared in that order, each
 * code equals the ordinal EnvManager persists, so valueOf(int) can decode it back. Any other code
 * throws IllegalArgumentException.
 */
package com.alibaba.tcms.env;

public enum TcmsEnvType {

    ONLINE(0),// 线上环境
    TEST(1),// 测试环境
    PRE(2),// 预发布环境
    DAILY(3),
    SANDBOX(4);//沙箱环境

    TcmsEnvType(int i) {
        this.type = i;
    }

    private final int type;

    public static TcmsEnvType valueOf(int type) {
        switch (type) {
            case 0:
                return ONLINE;
            case 1:
                return TEST;
            case 2:
                return PRE;
            case 3:
                return DAILY;
            case 4:
                return SANDBOX;
            default:
                throw new IllegalArgumentException("bad TcmsAllEnvType type:" + type);
        }
    }

    public int getValue() {
        return type;
    }

}
