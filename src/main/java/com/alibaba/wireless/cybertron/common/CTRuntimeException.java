package com.alibaba.wireless.cybertron.common;

/**
 * A page or component set up against the engine's rules (debug builds throw it).
 */
public class CTRuntimeException extends RuntimeException {

    public CTRuntimeException(String message) {
        super(message);
    }
}
