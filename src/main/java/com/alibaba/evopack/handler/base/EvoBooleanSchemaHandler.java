/*
 * Serializes Boolean values through one shared stateless instance. A null is written as nil, or as
 * false when WriteNullBooleanAsFalse is enabled. Reading turns a nil entry back into null.
 */
package com.alibaba.evopack.handler.base;

import com.alibaba.evopack.enums.EvoSerializerFeature;
import com.alibaba.evopack.handler.deserializer.IEvoDeserializerSchemaHandler;
import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;
import com.alibaba.evopack.packer.IEvoPacker;
import com.alibaba.evopack.schema.base.EvoBooleanSchema;
import com.alibaba.evopack.unpacker.IEvoUnpacker;

import java.io.IOException;

public class EvoBooleanSchemaHandler implements IEvoDeserializerSchemaHandler<Boolean>,
        IEvoSerializerSchemaHandler {

    private static final EvoBooleanSchemaHandler instance = new EvoBooleanSchemaHandler();

    private EvoBooleanSchemaHandler() {

    }

    public static EvoBooleanSchemaHandler getInstance() {
        return instance;
    }

    @Override
    public void write(IEvoPacker evoPacker, Object data) throws IOException {
        // Any data that is not a Boolean fails here with a ClassCastException.
        Boolean value = (Boolean) data;
        if (value == null) {
            if (evoPacker.isEnabled(EvoSerializerFeature.WriteNullBooleanAsFalse)) {
                // With this feature on, a null Boolean reads back as false rather than null.
                evoPacker.write(false);
            } else {
                evoPacker.writeNil();
            }
        } else {
            evoPacker.write(value);
        }
    }

    @Override
    public Boolean read(IEvoUnpacker evoUnpacker, Class<?>... type) throws IOException {
        // trySkipNil consumes a nil entry, so the boolean read only happens when a real value
        // follows.
        if (evoUnpacker.trySkipNil()) {
            return null;
        } else {
            return evoUnpacker.readBoolean();
        }
    }

    @Override
    public String obtainSchema() {
        return EvoBooleanSchema.getInstance().obtainSchema();
    }

}
