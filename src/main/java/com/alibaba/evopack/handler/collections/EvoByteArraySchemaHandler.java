/*
 * Encodes a byte[] as one byte-array value, not element by element, and decodes it back through
 * one shared handler. A null array is written as nil and read back as null. Unlike the boxed
 * handlers, there is no feature that turns null into an empty value. The schema text comes from
 * EvoByteArraySchema.
 */
package com.alibaba.evopack.handler.collections;

import com.alibaba.evopack.handler.deserializer.IEvoDeserializerSchemaHandler;
import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;
import com.alibaba.evopack.packer.IEvoPacker;
import com.alibaba.evopack.schema.collections.EvoByteArraySchema;
import com.alibaba.evopack.unpacker.IEvoUnpacker;

import java.io.IOException;

public class EvoByteArraySchemaHandler implements IEvoDeserializerSchemaHandler<byte[]>, IEvoSerializerSchemaHandler {

    private EvoByteArraySchemaHandler() {

    }

    /**
     * Eager singleton behind a private constructor. It holds no fields, so one instance serves all
     * callers.
     */
    private static final EvoByteArraySchemaHandler instance = new EvoByteArraySchemaHandler();

    public static EvoByteArraySchemaHandler getInstance() {
        return instance;
    }

    public void write(IEvoPacker evoPacker, Object data) throws IOException {
        byte[] value = (byte[]) data;
        if (value == null) {
            evoPacker.writeNil();
            return;
        }
        // The whole array goes to the packer in one call, so there are no separate begin or end
        // markers for the elements.
        evoPacker.write(value);
    }

    public byte[] read(IEvoUnpacker evoUnpacker, Class<?>... type) throws IOException {
        // Only a nil gives null. Otherwise readByteArray reads the whole value in one call,
        // matching the single write above.
        if (evoUnpacker.trySkipNil())
            return null;
        return evoUnpacker.readByteArray();
    }

    public String obtainSchema() {
        return EvoByteArraySchema.getInstance().obtainSchema();
    }

}
