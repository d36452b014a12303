/*
 * Contract for a value filter that may write the value to the packer itself. It returns true when
 * it has done so, and the chain then stops and the normal write is skipped.
 */
package com.alibaba.evopack.filter.value;

import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;
import com.alibaba.evopack.packer.IEvoPacker;
import com.alibaba.evopack.schema.ext.EvoFieldSchema;

import java.io.IOException;

public interface IEvoValueFilter {
	
	public boolean process(IEvoPacker evopacker,Object value,IEvoSerializerSchemaHandler serializer,EvoFieldSchema fieldSchema) throws IOException;
	
}
