/*
 * Contract for turning a value or a type into a serializer or deserializer handler; the shown
 * implementation returns null when no builder matches.
 */
package com.alibaba.evopack.schema.builder.chain;

import com.alibaba.evopack.handler.deserializer.IEvoDeserializerSchemaHandler;
import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;

import java.lang.reflect.Type;

public interface IEvoSchemaBuilderChain {
	public IEvoSerializerSchemaHandler buildSerializerSchemaHandler(Object body,
			boolean isAlowAutoRegisterSchema);
	
	public <T> IEvoDeserializerSchemaHandler<T> buildDeserializerSchemaHandlerByType(Type bodyType);
}
