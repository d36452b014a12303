/*
 * Implements the deserializer contract for a bean type T; read takes nothing from the unpacker and
 * returns null on every call.
 */
package com.alibaba.evopack.handler.deserializer.ext;

import com.alibaba.evopack.handler.deserializer.IEvoDeserializerSchemaHandler;
import com.alibaba.evopack.unpacker.IEvoUnpacker;

import java.io.IOException;

/**
 * asm javabean deserializer.
 * 
 **/
public class ASMJavaBeanDeserializerSchemaHandler<T> implements IEvoDeserializerSchemaHandler<T>{

    public T read(IEvoUnpacker evoUnpacker, Class<?>... type) throws IOException {
        return null;
    }

}
