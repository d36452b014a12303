/*
 * Eagerly created singleton primitive-type schema reached only via getInstance; validateSchema
 * returns true, as the integer schema's does, and obtainSchema returns "{}".
 */
package com.alibaba.evopack.schema.base;

import com.alibaba.evopack.schema.EvoSchema;
import com.alibaba.evopack.schema.IEvoPrimitiveTypeSchema;

public class EvoLongSchema extends EvoSchema implements IEvoPrimitiveTypeSchema {
	
	private static final EvoLongSchema instance = new EvoLongSchema();
	
	public static EvoLongSchema getInstance(){
		return instance;
	}
	
	private EvoLongSchema(){}
	
	@Override
	public boolean validateSchema() {
		return true;
	}

	@Override
	public String obtainSchema() {
		return "{}";
	}
}
