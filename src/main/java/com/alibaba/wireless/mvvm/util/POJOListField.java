/*
 * Marks a List field whose elements POJOBuilder flattens each under an indexed prefix.
 */
package com.alibaba.wireless.mvvm.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标记一个字段为POJO列表,逐项解析并自动绑定.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface POJOListField {
    public String bindKey() default "";
}
