package com.alibaba.evopack.schema;

/**
 * 标记基础类型
 *
 */
public interface IEvoPrimitiveTypeSchema {
	
}
