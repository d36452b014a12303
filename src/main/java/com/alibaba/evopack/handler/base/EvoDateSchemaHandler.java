/*
 * Serializes Date values with the packer's Date write and rebuilds them from a long read back.
 * Date(long) takes that long as milliseconds since the epoch. Null maps to nil in both directions,
 * through one shared stateless instance.
 */
package com.alibaba.evopack.handler.base;

import com.alibaba.evopack.handler.deserializer.IEvoDeserializerSchemaHandler;
import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;
import com.alibaba.evopack.packer.IEvoPacker;
import com.alibaba.evopack.schema.base.EvoDateSchema;
import com.alibaba.evopack.unpacker.IEvoUnpacker;

import java.io.IOException;
import java.util.Date;

public class EvoDateSchemaHandler implements IEvoDeserializerSchemaHandler<Date>,
        IEvoSerializerSchemaHandler {

    private static final EvoDateSchemaHandler instance = new EvoDateSchemaHandler();

    private EvoDateSchemaHandler() {

    }

    public static EvoDateSchemaHandler getInstance() {
        return instance;
    }

    @Override
    public void write(IEvoPacker evoPacker, Object data) throws IOException {
        // Any data that is not a Date fails here with a ClassCastException.
        Date value = (Date) data;
        if (value == null) {
            evoPacker.writeNil();
        } else {
            evoPacker.write(value);
        }
    }

    @Override
    public Date read(IEvoUnpacker evoUnpacker, Class<?>... classes) throws IOException {
        Date result;
        if (evoUnpacker.trySkipNil()) {
            result = null;
        } else {
            // The entry must be readable as a long. For example, 1000 becomes the instant one
            // second after the epoch.
            long temp = evoUnpacker.readLong();
            result = new Date(temp);
        }
        return result;
    }

    @Override
    public String obtainSchema() {
        return EvoDateSchema.getInstance().obtainSchema();
    }

}
