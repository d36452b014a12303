/*
 * Writes BigDecimal values as their decimal text and reads them back by parsing that text, through
 * one shared stateless instance. A null value becomes nil, or integer zero when
 * WriteNullBigDecimalAsZero is enabled.
 */
package com.alibaba.evopack.handler.base;

import com.alibaba.evopack.enums.EvoSerializerFeature;
import com.alibaba.evopack.handler.deserializer.IEvoDeserializerSchemaHandler;
import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;
import com.alibaba.evopack.packer.IEvoPacker;
import com.alibaba.evopack.schema.base.EvoBigDecimalSchema;
import com.alibaba.evopack.unpacker.IEvoUnpacker;

import java.io.IOException;
import java.math.BigDecimal;

public class EvoBigDecimalSchemaHandler implements IEvoDeserializerSchemaHandler<BigDecimal>,
        IEvoSerializerSchemaHandler {

    private static final EvoBigDecimalSchemaHandler instance = new EvoBigDecimalSchemaHandler();

    private EvoBigDecimalSchemaHandler() {

    }

    public static EvoBigDecimalSchemaHandler getInstance() {
        return instance;
    }

    @Override
    public void write(IEvoPacker evoPacker, Object data) throws IOException {
        // Any data that is not a BigDecimal fails here with a ClassCastException.
        BigDecimal value = (BigDecimal) data;
        if (value == null) {
            if (evoPacker.isEnabled(EvoSerializerFeature.WriteNullBigDecimalAsZero)) {
                evoPacker.write(0);
            } else {
                evoPacker.writeNil();
            }
        } else {
            // toString can use exponent form. For example, new BigDecimal("1E+3") prints as 1E+3,
            // and the string constructor in read parses that back to an equal value with the same
            // scale.
            evoPacker.write(value.toString());
        }
    }

    @Override
    public BigDecimal read(IEvoUnpacker evoUnpacker, Class<?>... typeInformation) throws IOException {
        BigDecimal result;
        // trySkipNil consumes a nil entry and reports it, so nil reads back as null.
        if (evoUnpacker.trySkipNil()) {
            result = null;
        } else {
            String temp = evoUnpacker.readString();
            // Text that is not a valid decimal number throws NumberFormatException.
            result = new BigDecimal(temp);
        }
        return result;
    }

    @Override
    public String obtainSchema() {
        return EvoBigDecimalSchema.getInstance().obtainSchema();
    }

}
