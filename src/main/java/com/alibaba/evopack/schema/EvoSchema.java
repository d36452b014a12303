/*
 * Base type for schemas: each reports a validity flag and a schema string.
 */
package com.alibaba.evopack.schema;

public abstract class EvoSchema {
	public abstract boolean validateSchema();

	public abstract String obtainSchema();
}
