package com.alibaba.tcms.request;

/**
 * Answer of a BaseRequest: the body on success, otherwise the error code (HTTP status, or -1 when
 * no answer came) and the RequestError.
 */
public class Response {
    private boolean success;
    private int errorCode;
    private byte[] content;
    private RequestError error;

    public static Response success(byte[] content) {
        Response r = new Response();
        r.success = true;
        r.errorCode = 0;
        r.content = content;
        return r;
    }

    public static Response fail(int errorCode, RequestError error) {
        Response r = new Response();
        r.success = false;
        r.errorCode = errorCode;
        r.error = error;
        return r;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public byte[] getContent() {
        return content;
    }

    public RequestError getError() {
        return error;
    }
}
