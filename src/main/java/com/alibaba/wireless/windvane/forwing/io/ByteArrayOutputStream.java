package com.alibaba.wireless.windvane.forwing.io;

/**
 * The container's byte buffer stream (files and images read into memory).
 */
public class ByteArrayOutputStream extends java.io.ByteArrayOutputStream {

    public ByteArrayOutputStream() {
        super();
    }

    public ByteArrayOutputStream(int size) {
        super(size);
    }
}
