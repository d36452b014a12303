package com.alibaba.wireless.security.open;

/**
 * A security component that cannot do what was asked, with its error code.
 */
public class SecException extends Exception {

    private final int mErrorCode;

    public SecException(String message, int errorCode) {
        super(message);
        mErrorCode = errorCode;
    }

    public SecException(int errorCode) {
        this("security error " + errorCode, errorCode);
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
