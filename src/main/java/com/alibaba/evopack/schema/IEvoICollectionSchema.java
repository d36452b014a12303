/*
 * Empty marker interface; implementing it adds no methods or behaviour.
 */
package com.alibaba.evopack.schema;

public interface IEvoICollectionSchema {
	
}
