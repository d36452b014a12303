/*
 * Singleton primitive-type schema, created once at class load and reachable only through
 * getInstance since the constructor is private; validateSchema returns false, obtainSchema "{}".
 */
package com.alibaba.evopack.schema.base;

import com.alibaba.evopack.schema.EvoSchema;
import com.alibaba.evopack.schema.IEvoPrimitiveTypeSchema;

public class EvoBigDecimalSchema extends EvoSchema implements IEvoPrimitiveTypeSchema {
	
	private static final EvoBigDecimalSchema instance = new EvoBigDecimalSchema();
	
	public static EvoBigDecimalSchema getInstance(){
		return instance;
	}
	
	private EvoBigDecimalSchema(){}
	
	@Override
	public boolean validateSchema() {
		return false;
	}

	@Override
	public String obtainSchema() {
		return "{}";
	}
}
