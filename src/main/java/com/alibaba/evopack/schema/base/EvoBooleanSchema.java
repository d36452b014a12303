/*
 * Eagerly created singleton primitive-type schema, obtainable only via getInstance because the
 * constructor is private; validateSchema gives false, obtainSchema gives "{}".
 */
package com.alibaba.evopack.schema.base;

import com.alibaba.evopack.schema.EvoSchema;
import com.alibaba.evopack.schema.IEvoPrimitiveTypeSchema;

public class EvoBooleanSchema extends EvoSchema implements IEvoPrimitiveTypeSchema {
	
	private static final EvoBooleanSchema instance = new EvoBooleanSchema();
	
	public static EvoBooleanSchema getInstance(){
		return instance;
	}
	
	private EvoBooleanSchema(){}
	
	@Override
	public boolean validateSchema() {
		return false;
	}

	@Override
	public String obtainSchema() {
		return "{}";
	}
}
