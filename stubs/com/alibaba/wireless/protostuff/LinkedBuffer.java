// Stand-in for the protostuff runtime under the SDK's package: hands on to the served io.protostuff.
package com.alibaba.wireless.protostuff;

/**
 * A reusable write buffer for ProtostuffIOUtil, backed by the protostuff library's buffer.
 */
public class LinkedBuffer {

    final io.protostuff.LinkedBuffer buffer;

    private LinkedBuffer(io.protostuff.LinkedBuffer buffer) {
        this.buffer = buffer;
    }

    public static LinkedBuffer allocate(int size) {
        return new LinkedBuffer(io.protostuff.LinkedBuffer.allocate(size));
    }

    public LinkedBuffer clear() {
        buffer.clear();
        return this;
    }
}
