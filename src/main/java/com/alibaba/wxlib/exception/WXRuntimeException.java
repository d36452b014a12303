package com.alibaba.wxlib.exception;

/**
 * Unchecked error of the IM/push SDK (wrong use or a broken state it can't go on from).
 */
public class WXRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public WXRuntimeException(String message) {
        super(message);
    }

    public WXRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
