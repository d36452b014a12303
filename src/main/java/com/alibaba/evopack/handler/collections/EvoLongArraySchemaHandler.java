/*
 * Encodes a long[] as an array value and decodes it back through one shared handler. A null array
 * becomes nil; otherwise a length header, each long in order, and an array end are written. read
 * uses the header to size a new long[], fills it with readLong, and consumes the end marker. For
 * example, {10L, 20L} round-trips as begin(2), 10, 20, end.
 */
package com.alibaba.evopack.handler.collections;

import com.alibaba.evopack.handler.deserializer.IEvoDeserializerSchemaHandler;
import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;
import com.alibaba.evopack.packer.IEvoPacker;
import com.alibaba.evopack.schema.collections.EvoLongArraySchema;
import com.alibaba.evopack.unpacker.IEvoUnpacker;
import com.pnf.dex2jar0;

import java.io.IOException;

public class EvoLongArraySchemaHandler implements IEvoDeserializerSchemaHandler<long[]>, IEvoSerializerSchemaHandler {

    private EvoLongArraySchemaHandler() {

    }

    /**
     * Single stateless instance returned by getInstance.
     */
    private static final EvoLongArraySchemaHandler instance = new EvoLongArraySchemaHandler();

    public static EvoLongArraySchemaHandler getInstance() {
        return instance;
    }

    public void write(IEvoPacker evoPacker, Object data) throws IOException {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        long[] value = (long[]) data;
        // Only a null array is written as nil; an empty array keeps its begin(0) and end markers.
        if (value == null) {
            evoPacker.writeNil();
            return;
        }

        evoPacker.writeArrayBegin(value.length);
        for (long item : value) {
            evoPacker.write(item);
        }
        evoPacker.writeArrayEnd();
    }

    public long[] read(IEvoUnpacker evoUnpacker, Class<?>... cs) throws IOException {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        if (evoUnpacker.trySkipNil())
            return null;

        // The header length drives both the allocation and the loop count, and readArrayEnd is
        // read only after the last element.
        int len = evoUnpacker.readArrayBegin();
        long[] to = new long[len];
        for (int i = 0; i < len; i++) {
            to[i] = evoUnpacker.readLong();
        }
        evoUnpacker.readArrayEnd();
        return to;
    }

    public String obtainSchema() {
        return EvoLongArraySchema.getInstance().obtainSchema();
    }

}
