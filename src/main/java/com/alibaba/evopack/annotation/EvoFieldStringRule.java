/*
 * Runtime-visible annotation for fields or methods with optional prefix and suffix strings; either
 * one may be left out.
 */
package com.alibaba.evopack.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字符串字段的前缀/后缀规则
 * 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface EvoFieldStringRule {

	String prefix() default "";

	String suffix() default "";
}
