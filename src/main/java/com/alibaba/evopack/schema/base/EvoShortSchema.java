/*
 * Singleton primitive-type schema built at class load; the private constructor forces use of
 * getInstance, validateSchema returns false and obtainSchema returns "{}".
 */
package com.alibaba.evopack.schema.base;

import com.alibaba.evopack.schema.EvoSchema;
import com.alibaba.evopack.schema.IEvoPrimitiveTypeSchema;

public class EvoShortSchema extends EvoSchema implements IEvoPrimitiveTypeSchema {
	
	private static final EvoShortSchema instance = new EvoShortSchema();
	
	public static EvoShortSchema getInstance(){
		return instance;
	}
	
	private EvoShortSchema(){}
	
	@Override
	public boolean validateSchema() {
		return false;
	}

	@Override
	public String obtainSchema() {
		return "{}";
	}
}
