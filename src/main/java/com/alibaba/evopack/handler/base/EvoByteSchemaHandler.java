/*
 * Serializes Byte values through one shared stateless instance. Null is written as nil, and a nil
 * entry reads back as null. No feature flag substitutes a zero.
 */
package com.alibaba.evopack.handler.base;

import com.alibaba.evopack.handler.deserializer.IEvoDeserializerSchemaHandler;
import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;
import com.alibaba.evopack.packer.IEvoPacker;
import com.alibaba.evopack.schema.base.EvoByteSchema;
import com.alibaba.evopack.unpacker.IEvoUnpacker;

import java.io.IOException;

public class EvoByteSchemaHandler implements IEvoDeserializerSchemaHandler<Byte>,
        IEvoSerializerSchemaHandler {

    private static final EvoByteSchemaHandler instance = new EvoByteSchemaHandler();

    private EvoByteSchemaHandler() {

    }

    public static EvoByteSchemaHandler getInstance() {
        return instance;
    }

    @Override
    public void write(IEvoPacker evoPacker, Object data) throws IOException {
        // Any data that is not a Byte fails here with a ClassCastException.
        Byte value = (Byte) data;
        if (value == null) {
            evoPacker.writeNil();
        } else {
            evoPacker.write(value);
        }
    }

    @Override
    public Byte read(IEvoUnpacker evoUnpacker, Class<?>... type) throws IOException {
        // If trySkipNil consumed a nil entry the result is null; otherwise the next entry is read
        // as a byte.
        return evoUnpacker.trySkipNil() ? null : evoUnpacker.readByte();
    }

    @Override
    public String obtainSchema() {
        return EvoByteSchema.getInstance().obtainSchema();
    }

}
