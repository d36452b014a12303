/*
 * Marks a field whose object POJOBuilder flattens recursively under the bindKey or field-name
 * prefix.
 */
package com.alibaba.wireless.mvvm.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标记一个字段为嵌套的POJO,递归解析并自动绑定.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface POJOField {
    public String bindKey() default "";
}
