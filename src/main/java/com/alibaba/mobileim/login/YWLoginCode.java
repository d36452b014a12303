/*
 * Gives each login failure code a fixed message to show. Codes without a case get a generic
 * message ending in the number.
 */
package com.alibaba.mobileim.login;

/**
 * Codes of a failed login and their descriptions.
 */
public class YWLoginCode {

    public static final int LOGON_FAIL_NOTEXIST = 1;
    public static final int LOGON_FAIL_PWDERROR = 2;
    public static final int LOGON_FAIL_FORBIDDEN = 3;
    /**
     * Unlike the small positive codes, the client-side codes below are negative.
     */
    public static final int LOGON_FAIL_VERSION = 34;
    public static final int LOGON_FAIL_TIMEOUT = -2;
    /**
     * Same value as the "logged in elsewhere" reason of the connection listener's disconnect.
     */
    public static final int LOGON_FAIL_KICKOFF = -3;
    public static final int LOGON_FAIL_INVALIDUSER = -4;

    public static String getErrorDescription(int code) {
        switch (code) {
            case LOGON_FAIL_NOTEXIST:
                return "帐号不存在";
            case LOGON_FAIL_PWDERROR:
                return "密码错误";
            case LOGON_FAIL_FORBIDDEN:
                return "帐号被禁止登录";
            case LOGON_FAIL_VERSION:
                return "当前版本已过期，请升级";
            case LOGON_FAIL_TIMEOUT:
                return "登录超时";
            case LOGON_FAIL_KICKOFF:
                return "帐号在其他设备登录";
            case LOGON_FAIL_INVALIDUSER:
                return "帐号为空";
            // Any unlisted code, e.g. 7, gets the generic text followed by 7.
            default:
                return "登录失败，错误码：" + code;
        }
    }
}
