/*
 * Singleton primitive-type schema built at class load; the private constructor forces use of
 * getInstance, validateSchema returns false and obtainSchema returns "{}".
 */
package com.alibaba.evopack.schema.base;

import com.alibaba.evopack.schema.EvoSchema;
import com.alibaba.evopack.schema.IEvoPrimitiveTypeSchema;

public class EvoDoubleSchema extends EvoSchema implements IEvoPrimitiveTypeSchema {
	
	private static final EvoDoubleSchema instance = new EvoDoubleSchema();
	
	public static EvoDoubleSchema getInstance(){
		return instance;
	}
	
	private EvoDoubleSchema(){}
	
	@Override
	public boolean validateSchema() {
		return false;
	}

	@Override
	public String obtainSchema() {
		return "{}";
	}
}
