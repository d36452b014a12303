/*
 * Field schema kinds; SKIP is currently the only constant.
 */
package com.alibaba.evopack.enums;

public enum FieldSchemaType {
	/**
	 * 忽略字段
	 */
	SKIP;
}
