/*
 * Serializes Double values through one shared stateless instance. Null is written as nil, and a
 * nil entry reads back as null. No feature flag substitutes zero for null.
 */
package com.alibaba.evopack.handler.base;

import com.alibaba.evopack.handler.deserializer.IEvoDeserializerSchemaHandler;
import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;
import com.alibaba.evopack.packer.IEvoPacker;
import com.alibaba.evopack.schema.base.EvoDoubleSchema;
import com.alibaba.evopack.unpacker.IEvoUnpacker;

import java.io.IOException;

public class EvoDoubleSchemaHandler implements IEvoDeserializerSchemaHandler<Double>,
        IEvoSerializerSchemaHandler {

    private static final EvoDoubleSchemaHandler instance = new EvoDoubleSchemaHandler();

    private EvoDoubleSchemaHandler() {

    }

    public static EvoDoubleSchemaHandler getInstance() {
        return instance;
    }

    @Override
    public void write(IEvoPacker evoPacker, Object data) throws IOException {
        // Any data that is not a Double fails here with a ClassCastException.
        Double value = (Double) data;
        if (value == null) {
            evoPacker.writeNil();
        } else {
            evoPacker.write(value);
        }
    }

    @Override
    public Double read(IEvoUnpacker evoUnpacker, Class<?>... classes) throws IOException {
        // trySkipNil consumes a nil entry and yields null; otherwise the next entry is read as a
        // double and boxed.
        return evoUnpacker.trySkipNil() ? null : evoUnpacker.readDouble();
    }

    @Override
    public String obtainSchema() {
        return EvoDoubleSchema.getInstance().obtainSchema();
    }

}
