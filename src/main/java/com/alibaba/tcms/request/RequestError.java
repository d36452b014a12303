/*
 * Holds why a request failed: a local exception, an error reported by the server as ApiErrorInfo,
 * or both. Either field may be null depending on the constructor used, and the setters can change
 * them later.
 */
package com.alibaba.tcms.request;

/**
 * 请求时发生的错误
 */
public class RequestError {

    /**
     * 程序内部异常信息
     */
    private Exception    exception;

    /**
     * 服务端返回的异常信息
     */
    private ApiErrorInfo errorInfo;

    public RequestError(ApiErrorInfo errorInfo) {
        super();
        this.errorInfo = errorInfo;
    }

    public RequestError(Exception exception) {
        super();
        this.exception = exception;
    }

    public RequestError(Exception exception, ApiErrorInfo errorInfo) {
        super();
        this.exception = exception;
        this.errorInfo = errorInfo;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public ApiErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(ApiErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    @Override
    public String toString() {
        // Null fields print as "null", so the text shows which of the two sources was set.
        return "RequestError [exception=" + exception + ", errorInfo=" + errorInfo + "]";
    }
}
