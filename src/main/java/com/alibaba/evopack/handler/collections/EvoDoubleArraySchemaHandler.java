/*
 * Encodes a double[] as an array value and decodes it back through one shared handler. write emits
 * nil for a null array; otherwise it emits a length header, every element in index order, then an
 * array end. read mirrors that order, sizing the result from the header and filling it with
 * readDouble. For example, {1.5, 2.0} becomes begin(2), 1.5, 2.0, end.
 */
package com.alibaba.evopack.handler.collections;

import com.alibaba.evopack.handler.deserializer.IEvoDeserializerSchemaHandler;
import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;
import com.alibaba.evopack.packer.IEvoPacker;
import com.alibaba.evopack.schema.collections.EvoDoubleArraySchema;
import com.alibaba.evopack.unpacker.IEvoUnpacker;
import com.pnf.dex2jar0;

import java.io.IOException;

public class EvoDoubleArraySchemaHandler
        implements IEvoDeserializerSchemaHandler<double[]>, IEvoSerializerSchemaHandler {

    private EvoDoubleArraySchemaHandler() {

    }

    /**
     * Eager singleton with a private constructor. It carries no state, so one instance is shared.
     */
    private static final EvoDoubleArraySchemaHandler instance = new EvoDoubleArraySchemaHandler();

    public static EvoDoubleArraySchemaHandler getInstance() {
        return instance;
    }

    public void write(IEvoPacker evoPacker, Object data) throws IOException {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        double[] value = (double[]) data;
        // Null and empty are kept apart: null is written as a bare nil, while an empty array
        // writes begin(0) and end and reads back as new double[0].
        if (value == null) {
            evoPacker.writeNil();
            return;
        }

        evoPacker.writeArrayBegin(value.length);
        for (double item : value) {
            evoPacker.write(item);
        }
        evoPacker.writeArrayEnd();
    }

    public double[] read(IEvoUnpacker evoUnpacker, Class<?>... cs) throws IOException {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        if (evoUnpacker.trySkipNil())
            return null;

        // Allocates exactly the header's length and performs that many readDouble calls.
        // readArrayEnd must come last, or the next value would be read from the wrong position.
        int len = evoUnpacker.readArrayBegin();
        double[] to = new double[len];
        for (int i = 0; i < len; i++) {
            to[i] = evoUnpacker.readDouble();
        }
        evoUnpacker.readArrayEnd();
        return to;
    }

    public String obtainSchema() {
        return EvoDoubleArraySchema.getInstance().obtainSchema();
    }
}
