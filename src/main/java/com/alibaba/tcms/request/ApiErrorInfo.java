package com.alibaba.tcms.request;

/**
 * Error that the server answered (HTTP status and message).
 */
public class ApiErrorInfo {
    private int code;
    private String msg;

    public ApiErrorInfo(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "ApiErrorInfo [code=" + code + ", msg=" + msg + "]";
    }
}
