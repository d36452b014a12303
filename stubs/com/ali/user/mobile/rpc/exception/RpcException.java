// Stand-in for the sign-in SDK (not served): a failed call to the sign-in server.
package com.ali.user.mobile.rpc.exception;

public class RpcException extends RuntimeException {
    private final int code;
    private final String msg;

    public RpcException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
