// Stand-in for the protostuff runtime under the SDK's package: hands on to the served io.protostuff.
package com.alibaba.wireless.protostuff.runtime;

import com.alibaba.wireless.protostuff.Schema;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Schemas made at run time from a class's fields, one per class.
 */
public final class RuntimeSchema {

    private static final ConcurrentHashMap<Class<?>, Schema<?>> sSchemas = new ConcurrentHashMap<Class<?>, Schema<?>>();

    private RuntimeSchema() {
    }

    @SuppressWarnings("unchecked")
    public static <T> Schema<T> getSchema(Class<T> clazz) {
        Schema<T> schema = (Schema<T>) sSchemas.get(clazz);
        if (schema == null) {
            schema = new Schema<T>(io.protostuff.runtime.RuntimeSchema.getSchema(clazz));
            Schema<T> prev = (Schema<T>) sSchemas.putIfAbsent(clazz, schema);
            if (prev != null) {
                schema = prev;
            }
        }
        return schema;
    }
}
