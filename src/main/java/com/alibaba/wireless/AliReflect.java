package com.alibaba.wireless;

import java.lang.reflect.Field;

/**
 * Reflection helpers.
 */
public class AliReflect {

    /**
     * The value of a field declared by clazz (any visibility) on the object (null for a static
     * field); null when there is no such field or it cannot be read.
     */
    public static Object fieldGet(Class<?> clazz, Object object, String fieldName) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (Exception e) {
            return null;
        }
    }
}
