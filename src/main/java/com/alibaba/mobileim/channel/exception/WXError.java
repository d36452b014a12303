package com.alibaba.mobileim.channel.exception;

/**
 * An unrecoverable failure of the IM channel (an Error, so catch (Exception) does not hide it).
 */
public class WXError extends Error {

    private static final long serialVersionUID = 1L;

    public WXError(String detailMessage) {
        super(detailMessage);
    }
}
