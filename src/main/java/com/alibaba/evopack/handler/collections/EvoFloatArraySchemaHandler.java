/*
 * Encodes a float[] as an array value and decodes it back through one shared handler. A null array
 * becomes nil; otherwise a length header, each float in index order, and an array end are written.
 * read consumes the same sequence, fills a new array of the header's length with readFloat, and
 * closes it with readArrayEnd. For example, {0.5f} is written as begin(1), 0.5f, end.
 */
package com.alibaba.evopack.handler.collections;

import com.alibaba.evopack.handler.deserializer.IEvoDeserializerSchemaHandler;
import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;
import com.alibaba.evopack.packer.IEvoPacker;
import com.alibaba.evopack.schema.collections.EvoFloatArraySchema;
import com.alibaba.evopack.unpacker.IEvoUnpacker;
import com.pnf.dex2jar0;

import java.io.IOException;

public class EvoFloatArraySchemaHandler
        implements IEvoDeserializerSchemaHandler<float[]>, IEvoSerializerSchemaHandler {

    private EvoFloatArraySchemaHandler() {

    }

    /**
     * Single shared instance; the handler keeps no per-call state.
     */
    private static final EvoFloatArraySchemaHandler instance = new EvoFloatArraySchemaHandler();

    public static EvoFloatArraySchemaHandler getInstance() {
        return instance;
    }

    public void write(IEvoPacker evoPacker, Object data) throws IOException {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        float[] value = (float[]) data;
        // A null array writes nil and nothing else. A zero-length array still writes its begin and
        // end markers and so reads back as an empty array.
        if (value == null) {
            evoPacker.writeNil();
            return;
        }

        evoPacker.writeArrayBegin(value.length);
        for (float item : value) {
            evoPacker.write(item);
        }
        evoPacker.writeArrayEnd();
    }

    public float[] read(IEvoUnpacker evoUnpacker, Class<?>... cs) throws IOException {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        if (evoUnpacker.trySkipNil())
            return null;

        // The header length decides both the array size and the number of readFloat calls, so a
        // mismatch with what was written would shift every later read.
        int len = evoUnpacker.readArrayBegin();
        float[] to = new float[len];
        for (int i = 0; i < len; i++) {
            to[i] = evoUnpacker.readFloat();
        }
        evoUnpacker.readArrayEnd();
        return to;
    }

    public String obtainSchema() {
        return EvoFloatArraySchema.getInstance().obtainSchema();
    }
}
