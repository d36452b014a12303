package com.alibaba.wireless.cybertron.event;

/**
 * Asks the popup of the page whose bus carries it to close; the code tells why.
 */
public class DismissSnackBarEvent {

    private final int code;

    public DismissSnackBarEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
