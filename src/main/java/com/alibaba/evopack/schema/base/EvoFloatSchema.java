/*
 * Eagerly created singleton primitive-type schema, obtainable only via getInstance because the
 * constructor is private; validateSchema gives false, obtainSchema gives "{}".
 */
package com.alibaba.evopack.schema.base;

import com.alibaba.evopack.schema.EvoSchema;
import com.alibaba.evopack.schema.IEvoPrimitiveTypeSchema;

public class EvoFloatSchema extends EvoSchema implements IEvoPrimitiveTypeSchema {
	
	private static final EvoFloatSchema instance = new EvoFloatSchema();
	
	public static EvoFloatSchema getInstance(){
		return instance;
	}
	
	private EvoFloatSchema(){}
	
	@Override
	public boolean validateSchema() {
		return false;
	}

	@Override
	public String obtainSchema() {
		return "{}";
	}
}
