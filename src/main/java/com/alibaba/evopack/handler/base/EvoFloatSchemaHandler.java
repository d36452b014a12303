/*
 * Serializes Float values through one shared stateless instance. Null is written as nil, and a nil
 * entry reads back as null. No feature flag substitutes zero for null.
 */
package com.alibaba.evopack.handler.base;

import com.alibaba.evopack.handler.deserializer.IEvoDeserializerSchemaHandler;
import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;
import com.alibaba.evopack.packer.IEvoPacker;
import com.alibaba.evopack.schema.base.EvoFloatSchema;
import com.alibaba.evopack.unpacker.IEvoUnpacker;

import java.io.IOException;

public class EvoFloatSchemaHandler implements IEvoDeserializerSchemaHandler<Float>,
        IEvoSerializerSchemaHandler {

    private static final EvoFloatSchemaHandler instance = new EvoFloatSchemaHandler();

    private EvoFloatSchemaHandler() {

    }

    public static EvoFloatSchemaHandler getInstance() {
        return instance;
    }

    @Override
    public void write(IEvoPacker evoPacker, Object data) throws IOException {
        // Any data that is not a Float fails here with a ClassCastException.
        Float value = (Float) data;
        if (value == null) {
            evoPacker.writeNil();
        } else {
            evoPacker.write(value);
        }
    }

    @Override
    public Float read(IEvoUnpacker evoUnpacker, Class<?>... type) throws IOException {
        // trySkipNil consumes a nil entry and yields null; otherwise the next entry is read as a
        // float and boxed.
        return evoUnpacker.trySkipNil() ? null : evoUnpacker.readFloat();
    }

    @Override
    public String obtainSchema() {
        return EvoFloatSchema.getInstance().obtainSchema();
    }

}
