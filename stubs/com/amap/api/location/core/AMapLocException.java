// Stand-in for the AMap location SDK (not served): the outcome of a fix, 0 meaning success.
package com.amap.api.location.core;

public class AMapLocException extends Exception {
    public static final int ERROR_CODE_OK = 0;
    public static final int ERROR_CODE_NO_LOCATION = 12;

    private final int mErrorCode;

    public AMapLocException(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
