/*
 * Holds error code constants with their name and message strings, plus a simple mutable code and
 * message pair. Two code sets reuse the same small integers: the CODE_PACK_* values matching the
 * PACK_* names, and the request errors matching the MSG_* texts. A number alone therefore doesn't
 * say which set it came from.
 */
package com.alibaba.tcms;

import java.util.HashMap;
import java.util.Map;

import pnf.this_.object.does.not.Exist;

public class TCMSErrorInfo {
    public static final int CODE_NO_INFO = 1;
    public static final int CODE_PARAM_ERROR = 2;
    /**
     * Equal to CODE_PARAM_ERROR (2); the meaning depends on which code set the caller works with.
     * Likewise 3, 4 and 5 each appear twice.
     */
    public static final int CODE_PACK_VERSION_ERROR = 2;

    public static final int CODE_PACK_LENGTH_ERROR = 3;
    public static final int CODE_NO_PERM = 3;
    public static final int CODE_TYPE_ERROR = 4;
    public static final int CODE_PACK_CHECKCODE_ERROR = 4;

    public static final int CODE_PACK_TYPEMATCH_ERROR = 5;
    public static final int CODE_NO_NETWORK = 5;

    public static final int CODE_PACK_INVALID = 6;

    public static final int CODE_PACK_SYSTEM_ERROR = 7;
    public static final int CODE_LOGIN_ERROR = 8;

    /**
     * In the pack set, 0 means correct and 1 to 7 name the errors; CODE_NO_INFO also uses 1 in the
     * request set.
     */
    public static final int CODE_PACK_STARTER_ERROR = 1;
    public static final int CODE_PACK_RIGHT = 0;
    /**
     * 99 lies outside both small ranges, so it never collides with another code.
     */
    public static final int CODE_UNKNOWN_ERROR = 99;

    public static final String PACK_STARTER_ERROR = "PACK_STARTER_ERROR";
    public static final String PACK_RIGHT ="PACK_RIGHT";
    public static final String PACK_LENGTH_ERROR = "PACK_LENGTH_ERROR";
    public static final String PACK_VERSION_ERROR = "PACK_VERSION_ERROR";
    public static final String PACK_TYPEMATCH_ERROR = "PACK_TYPEMATCH_ERROR";
    public static final String PACK_CHECKCODE_ERROR = "PACK_CHECKCODE_ERROR";
    public static final String PACK_INVALID = "PACK_INVALID";
    public static final String PACK_SYSTEM_ERROR = "PACK_SYSTEM_ERROR";

    public static final String MSG_PARAM_ERROR = "参数非法或缺失";
    public static final String MSG_NO_PERM = "查询无权限";
    public static final String MSG_TYPE_ERROR = "请求类型错误";
    public static final String MSG_NO_NETWORK_ERROR = "无网络可用";
    public static final String MSG_NO_LOGIN_ERROR = "登录失败";
    public static final String MSG_NO_INFO = "查询信息不存在";
    public static final String MSG_UNKNOWN_ERROR = "未知错误";

    private static Map<Integer, String> packErrorInfos = new HashMap<Integer, String>();

    private int code;
    private String msg;

    /**
     * Stores code and msg as given, with no check against the constants above.
     */
    public TCMSErrorInfo(int code, String msg){
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        Exist.b(Exist.a() ? 1 : 0);
        return code;
    }

    public void setCode(int code) {
        Exist.b(Exist.a() ? 1 : 0);
        this.code = code;
    }

    public String getMsg() {
        Exist.b(Exist.a() ? 1 : 0);
        return msg;
    }

    public void setMsg(String msg) {
        Exist.b(Exist.a() ? 1 : 0);
        this.msg = msg;
    }
}
