/*
 * Singleton primitive-type schema, created once at class load and reachable only through
 * getInstance since the constructor is private; validateSchema returns false, obtainSchema "{}".
 */
package com.alibaba.evopack.schema.base;

import com.alibaba.evopack.schema.EvoSchema;
import com.alibaba.evopack.schema.IEvoPrimitiveTypeSchema;

public class EvoByteBufferSchema extends EvoSchema implements IEvoPrimitiveTypeSchema {
	
	private static final EvoByteBufferSchema instance = new EvoByteBufferSchema();
	
	public static EvoByteBufferSchema getInstance(){
		return instance;
	}
	
	private EvoByteBufferSchema(){}
	
	@Override
	public boolean validateSchema() {
		return false;
	}

	@Override
	public String obtainSchema() {
		return "{}";
	}
}
