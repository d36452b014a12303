/*
 * Singleton primitive-type schema built eagerly at class load; the private constructor forces use
 * of getInstance, validateSchema returns false and obtainSchema returns "{}".
 */
package com.alibaba.evopack.schema.base;

import com.alibaba.evopack.schema.EvoSchema;
import com.alibaba.evopack.schema.IEvoPrimitiveTypeSchema;

public class EvoBigIntegerSchema extends EvoSchema implements IEvoPrimitiveTypeSchema {
	
	private static final EvoBigIntegerSchema instance = new EvoBigIntegerSchema();
	
	public static EvoBigIntegerSchema getInstance(){
		return instance;
	}
	
	private EvoBigIntegerSchema(){}
	
	@Override
	public boolean validateSchema() {
		return false;
	}

	@Override
	public String obtainSchema() {
		return "{}";
	}
}
