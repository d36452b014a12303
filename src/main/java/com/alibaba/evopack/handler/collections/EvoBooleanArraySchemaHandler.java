/*
 * Encodes a boolean[] as an array value whose elements are booleans, and decodes it back through
 * one shared handler. write emits nil for a null array; otherwise it emits an array header with
 * the length, each element in order, then an array end. read follows the same order and sizes the
 * result from the header. For example, {true, false} is written as begin(2), true, false, end, and
 * reads back as a two-element array.
 */
package com.alibaba.evopack.handler.collections;

import com.alibaba.evopack.handler.deserializer.IEvoDeserializerSchemaHandler;
import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;
import com.alibaba.evopack.packer.IEvoPacker;
import com.alibaba.evopack.schema.collections.EvoBooleanArraySchema;
import com.alibaba.evopack.unpacker.IEvoUnpacker;
import com.pnf.dex2jar0;

import java.io.IOException;

public class EvoBooleanArraySchemaHandler
        implements IEvoDeserializerSchemaHandler<boolean[]>, IEvoSerializerSchemaHandler {

    private EvoBooleanArraySchemaHandler() {}

    /**
     * Single stateless instance, shared by every caller of getInstance.
     */
    private static final EvoBooleanArraySchemaHandler instance = new EvoBooleanArraySchemaHandler();

    public static EvoBooleanArraySchemaHandler getInstance() {
        return instance;
    }

    public void write(IEvoPacker evoPacker, Object data) throws IOException {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        boolean[] value = (boolean[]) data;
        // A null array becomes nil, with no header and no end marker. An empty array still writes
        // begin(0) and end, so it reads back as an empty array, not null.
        if (value == null) {
            evoPacker.writeNil();
            return;
        }

        evoPacker.writeArrayBegin(value.length);
        for (boolean item : value) {
            evoPacker.write(item);
        }
        evoPacker.writeArrayEnd();
    }

    public boolean[] read(IEvoUnpacker evoUnpacker, Class<?>... cs) throws IOException {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        if (evoUnpacker.trySkipNil())
            return null;

        // The header's length fixes the size of the result. Exactly that many readBoolean calls
        // follow before readArrayEnd closes the array, so the element count written and read must
        // match.
        int len = evoUnpacker.readArrayBegin();
        boolean[] to = new boolean[len];
        for (int i = 0; i < len; i++) {
            to[i] = evoUnpacker.readBoolean();
        }
        evoUnpacker.readArrayEnd();
        return to;
    }

    public String obtainSchema() {
        return EvoBooleanArraySchema.getInstance().obtainSchema();
    }
}
