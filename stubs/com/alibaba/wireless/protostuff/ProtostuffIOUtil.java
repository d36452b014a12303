// Stand-in for the protostuff runtime under the SDK's package: hands on to the served io.protostuff.
package com.alibaba.wireless.protostuff;

/**
 * Writes objects to the protostuff binary format and reads them back, by their schema.
 */
public final class ProtostuffIOUtil {

    private ProtostuffIOUtil() {
    }

    /** The buffer is cleared after use, so it can be reused. */
    public static <T> byte[] toByteArray(T message, Schema<T> schema, LinkedBuffer buffer) {
        try {
            return io.protostuff.ProtostuffIOUtil.toByteArray(message, schema.schema, buffer.buffer);
        } finally {
            buffer.clear();
        }
    }

    public static <T> void mergeFrom(byte[] data, T message, Schema<T> schema) {
        io.protostuff.ProtostuffIOUtil.mergeFrom(data, message, schema.schema);
    }
}
