/*
 * Eagerly created singleton primitive-type schema, obtainable only via getInstance because the
 * constructor is private; validateSchema gives false, obtainSchema gives "{}".
 */
package com.alibaba.evopack.schema.base;

import com.alibaba.evopack.schema.EvoSchema;
import com.alibaba.evopack.schema.IEvoPrimitiveTypeSchema;

public class EvoDateSchema extends EvoSchema implements IEvoPrimitiveTypeSchema {
	
	private static final EvoDateSchema instance = new EvoDateSchema();
	
	public static EvoDateSchema getInstance(){
		return instance;
	}
	
	private EvoDateSchema(){}
	
	@Override
	public boolean validateSchema() {
		return false;
	}

	@Override
	public String obtainSchema() {
		return "{}";
	}
}
