/*
 * Deserializer handler whose read always throws UnsupportedOperationException, so it never decodes
 * a value.
 */
package com.alibaba.evopack.handler.serialier.ext;

import com.alibaba.evopack.handler.deserializer.IEvoDeserializerSchemaHandler;
import com.alibaba.evopack.unpacker.IEvoUnpacker;

import java.io.IOException;

public class ASMJavaBeanSerializerSchemaHandler<T> implements IEvoDeserializerSchemaHandler<T>{
    @Override
    public T read(IEvoUnpacker evoUnpacker,Class<?>... type) throws IOException {
       throw new UnsupportedOperationException();
    }
}
