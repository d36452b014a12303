package com.alibaba.wireless.photopicker;

/**
 * Thrown when a layout id given to a view is not a usable layout.
 */
public class LayoutException extends Exception {
    public LayoutException(String message) {
        super(message);
    }
}
