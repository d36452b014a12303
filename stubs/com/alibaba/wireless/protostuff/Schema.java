// Stand-in for the protostuff runtime under the SDK's package: hands on to the served io.protostuff.
package com.alibaba.wireless.protostuff;

/**
 * The serialization schema of a class, as the protostuff library builds it.
 */
public class Schema<T> {

    final io.protostuff.Schema<T> schema;

    public Schema(io.protostuff.Schema<T> schema) {
        this.schema = schema;
    }
}
