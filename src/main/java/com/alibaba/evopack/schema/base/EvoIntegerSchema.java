/*
 * Singleton primitive-type schema built at class load and reached only via getInstance; unlike
 * most base schemas here, validateSchema returns true; obtainSchema returns "{}".
 */
package com.alibaba.evopack.schema.base;

import com.alibaba.evopack.schema.EvoSchema;
import com.alibaba.evopack.schema.IEvoPrimitiveTypeSchema;

public class EvoIntegerSchema extends EvoSchema implements IEvoPrimitiveTypeSchema {
	
	private static final EvoIntegerSchema instance = new EvoIntegerSchema();
	
	public static EvoIntegerSchema getInstance(){
		return instance;
	}
	
	private EvoIntegerSchema(){}
	
	@Override
	public boolean validateSchema() {
		return true;
	}

	@Override
	public String obtainSchema() {
		return "{}";
	}
}
