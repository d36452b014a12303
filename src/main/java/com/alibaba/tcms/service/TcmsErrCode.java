/*
 * Groups integer error codes as public constants in a final class; the commented ones concern
 * registering a deviceId and deviceSecret, and deviceId or deviceSecret values that are invalid or
 * have changed.
 */
package com.alibaba.tcms.service;

public final class TcmsErrCode {
    public static final int APPKEY_SIGN_NOT_EXISTS = 98;
    public static final int QUICKLOGIN_FAIL = 99;
    /**
     * 需要注册deviceId和deviceSecret
     */
    public static final int LOGIN_NEED_INITSEQID = 109;
    /**
     * deviceId参数不合法
     */
    public static final int DEVICE_ID_EMPTY = 201;
    /**
     * deviceId或deviceSecret已变更
     */
    public static final int DEVICE_ID_SERVICE_DB_NOT_EXIST = 203;
    /**
     * deviceId或deviceSecret不合法
     */
    public static final int DEVICE_ID_SECRITY_NOT_MATCH = 206;

    public static final int NON_REG_APP = 310;

}
