/*
 * Runtime-visible annotation for fields or methods, carrying one required string value that
 * reflection can read.
 */
package com.alibaba.evopack.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 序列化接收方默认值设定
 * 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface EvoFieldDefaultValue {

	String value();

}
