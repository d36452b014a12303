/*
 * Encodes an int[] as an array value and decodes it back through one shared handler. write emits
 * nil for a null array; otherwise it emits a header holding the length, each int in index order,
 * and an array end. read mirrors this: it allocates an array of the header's length, fills it with
 * readInt, and then consumes the end marker. For example, {7, -1, 0} becomes begin(3), 7, -1, 0,
 * end.
 */
package com.alibaba.evopack.handler.collections;

import com.alibaba.evopack.handler.deserializer.IEvoDeserializerSchemaHandler;
import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;
import com.alibaba.evopack.packer.IEvoPacker;
import com.alibaba.evopack.schema.collections.EvoIntegerArraySchema;
import com.alibaba.evopack.unpacker.IEvoUnpacker;
import com.pnf.dex2jar0;

import java.io.IOException;

public class EvoIntegerArraySchemaHandler
        implements IEvoDeserializerSchemaHandler<int[]>, IEvoSerializerSchemaHandler {

    private EvoIntegerArraySchemaHandler() {

    }

    /**
     * Eager singleton with a private constructor; it holds no fields.
     */
    private static final EvoIntegerArraySchemaHandler instance = new EvoIntegerArraySchemaHandler();

    public static EvoIntegerArraySchemaHandler getInstance() {
        return instance;
    }

    public void write(IEvoPacker evoPacker, Object data) throws IOException {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        int[] value = (int[]) data;
        // A null array is written as nil alone. An empty array writes begin(0) and end, so null
        // and empty stay distinct after a round trip.
        if (value == null) {
            evoPacker.writeNil();
            return;
        }

        evoPacker.writeArrayBegin(value.length);
        for (int item : value) {
            evoPacker.write(item);
        }
        evoPacker.writeArrayEnd();
    }

    public int[] read(IEvoUnpacker evoUnpacker, Class<?>... cs) throws IOException {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        if (evoUnpacker.trySkipNil())
            return null;

        // Exactly len elements are read before readArrayEnd. This matches write, which emits
        // value.length elements between the two markers.
        int len = evoUnpacker.readArrayBegin();
        int[] to = new int[len];
        for (int i = 0; i < len; i++) {
            to[i] = evoUnpacker.readInt();
        }
        evoUnpacker.readArrayEnd();
        return to;
    }

    public String obtainSchema() {
        return EvoIntegerArraySchema.getInstance().obtainSchema();
    }
}
