/*
 * Eagerly built singleton primitive-type schema; the private constructor leaves getInstance as the
 * only access, validateSchema returns false and obtainSchema "{}".
 */
package com.alibaba.evopack.schema.base;

import com.alibaba.evopack.schema.EvoSchema;
import com.alibaba.evopack.schema.IEvoPrimitiveTypeSchema;

public class EvoByteSchema extends EvoSchema implements IEvoPrimitiveTypeSchema {
	
	private static final EvoByteSchema instance = new EvoByteSchema();
	
	public static EvoByteSchema getInstance(){
		return instance;
	}
	
	private EvoByteSchema(){}
	
	@Override
	public boolean validateSchema() {
		return false;
	}

	@Override
	public String obtainSchema() {
		return "{}";
	}
}
