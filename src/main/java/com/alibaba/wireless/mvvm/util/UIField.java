/*
 * Marks a field or method whose current value POJOBuilder stores under bindKey or its name.
 */
package com.alibaba.wireless.mvvm.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标记一个字段为key/value的字段.并自动绑定.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface UIField {
    public String bindKey() default "";
}
