/*
 * Serializes BigInteger values with the packer's BigInteger write and reads them back with the
 * unpacker's BigInteger read, through one shared stateless instance. A null value becomes nil, or
 * integer zero when WriteNullBigIntegerAsZero is enabled.
 */
package com.alibaba.evopack.handler.base;

import com.alibaba.evopack.enums.EvoSerializerFeature;
import com.alibaba.evopack.handler.deserializer.IEvoDeserializerSchemaHandler;
import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;
import com.alibaba.evopack.packer.IEvoPacker;
import com.alibaba.evopack.schema.base.EvoBigIntegerSchema;
import com.alibaba.evopack.unpacker.IEvoUnpacker;

import java.io.IOException;
import java.math.BigInteger;

public class EvoBigIntegerSchemaHandler implements IEvoDeserializerSchemaHandler<BigInteger>,
        IEvoSerializerSchemaHandler {

    private static final EvoBigIntegerSchemaHandler instance = new EvoBigIntegerSchemaHandler();

    private EvoBigIntegerSchemaHandler() {

    }

    public static EvoBigIntegerSchemaHandler getInstance() {
        return instance;
    }

    @Override
    public void write(IEvoPacker evoPacker, Object data) throws IOException {
        // Any data that is not a BigInteger fails here with a ClassCastException.
        BigInteger value = (BigInteger) data;
        if (value == null) {
            if (evoPacker.isEnabled(EvoSerializerFeature.WriteNullBigIntegerAsZero)) {
                // With the feature on, a null is written as 0 and therefore no longer reads back
                // as null.
                evoPacker.write(0);
            } else {
                evoPacker.writeNil();
            }
        } else {
            evoPacker.write((BigInteger) data);
        }
    }

    @Override
    public BigInteger read(IEvoUnpacker evoUnpacker, Class<?>... type) throws IOException {
        // A nil entry is consumed and returned as null; otherwise the next entry is read as a
        // BigInteger.
        if (evoUnpacker.trySkipNil()) {
            return null;
        } else {
            return evoUnpacker.readBigInteger();
        }
    }

    @Override
    public String obtainSchema() {
        return EvoBigIntegerSchema.getInstance().obtainSchema();
    }

}
