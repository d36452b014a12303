package com.alibaba.evopack.util;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * A bean property as evopack reads it: its field and, when it is read through one, its getter.
 */
public class EvoFieldInfo {
    private final Field field;
    private final Method method;

    public EvoFieldInfo(Field field, Method method) {
        this.field = field;
        this.method = method;
    }

    public Method getMethod() {
        return method;
    }

    public <A extends Annotation> A getAnnotation(Class<A> annotationClass) {
        return field == null ? null : field.getAnnotation(annotationClass);
    }
}
