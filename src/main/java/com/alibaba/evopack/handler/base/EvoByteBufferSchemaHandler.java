/*
 * Serializes ByteBuffer values with the packer's ByteBuffer write and reads them back with
 * readByteBuffer. Null maps to nil in both directions, and no feature flag changes that.
 */
package com.alibaba.evopack.handler.base;

import com.alibaba.evopack.handler.deserializer.IEvoDeserializerSchemaHandler;
import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;
import com.alibaba.evopack.packer.IEvoPacker;
import com.alibaba.evopack.schema.base.EvoByteBufferSchema;
import com.alibaba.evopack.unpacker.IEvoUnpacker;

import java.io.IOException;
import java.nio.ByteBuffer;

public class EvoByteBufferSchemaHandler implements IEvoDeserializerSchemaHandler<ByteBuffer>,
        IEvoSerializerSchemaHandler {

    /**
     * One stateless instance is shared through getInstance, and the private constructor prevents
     * any others.
     */
    private static final EvoByteBufferSchemaHandler instance = new EvoByteBufferSchemaHandler();

    private EvoByteBufferSchemaHandler() {

    }

    public static EvoByteBufferSchemaHandler getInstance() {
        return instance;
    }

    @Override
    public void write(IEvoPacker evoPacker, Object data) throws IOException {
        // Any data that is not a ByteBuffer fails here with a ClassCastException.
        ByteBuffer value = (ByteBuffer) data;
        if (value == null) {
            evoPacker.writeNil();
        } else {
            evoPacker.write(value);
        }
    }

    @Override
    public ByteBuffer read(IEvoUnpacker evoUnpacker, Class<?>... type) throws IOException {
        // A nil entry is consumed and yields null; any other entry is read as a byte buffer.
        if (evoUnpacker.trySkipNil()) {
            return null;
        } else {
            return evoUnpacker.readByteBuffer();
        }
    }

    @Override
    public String obtainSchema() {
        return EvoByteBufferSchema.getInstance().obtainSchema();
    }

}
