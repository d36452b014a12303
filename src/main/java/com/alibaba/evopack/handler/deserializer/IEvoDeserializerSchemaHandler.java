/*
 * Contract for reading one value of type T from an IEvoUnpacker, with optional Class arguments.
 */
package com.alibaba.evopack.handler.deserializer;

import com.alibaba.evopack.unpacker.IEvoUnpacker;

import java.io.IOException;

/**
 * deserializer schema layer.
 * 
 **/
public interface IEvoDeserializerSchemaHandler<T> {
    
    public T read(IEvoUnpacker evoUnpacker, Class<?>... type) throws IOException;
    
}
