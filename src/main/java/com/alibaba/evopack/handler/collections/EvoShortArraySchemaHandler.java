/*
 * Writes a short[] through an IEvoPacker as nil or as an array of shorts in index order, and reads
 * it back from an IEvoUnpacker in the same order. One shared instance is reached through
 * getInstance, and obtainSchema hands back the schema text of EvoShortSchema.
 */
package com.alibaba.evopack.handler.collections;

import com.alibaba.evopack.handler.deserializer.IEvoDeserializerSchemaHandler;
import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;
import com.alibaba.evopack.packer.IEvoPacker;
import com.alibaba.evopack.schema.base.EvoShortSchema;
import com.alibaba.evopack.unpacker.IEvoUnpacker;

import java.io.IOException;
import java.util.Arrays;

/**
 * short array schema handler implements.
 * 
 **/
public class EvoShortArraySchemaHandler implements IEvoDeserializerSchemaHandler<short[]>,
                                      IEvoSerializerSchemaHandler {

    private final static EvoShortArraySchemaHandler instance = new EvoShortArraySchemaHandler();

    private final static int INITIAL_CAPACITY = 1024;

    private EvoShortArraySchemaHandler() {
    }

    public static EvoShortArraySchemaHandler getInstance() {
        return instance;
    }

    public void write(IEvoPacker evoPacker, Object data) throws IOException {
        short[] value = (short[]) data;
        // A null array becomes nil and read turns nil back into null, so null stays distinct from
        // an empty array, which is an array begin and end with nothing between.
        if (value == null) {
            evoPacker.writeNil();
        } else {
            int length = value.length;
            evoPacker.writeArrayBegin(length);
            if (length != 0) {
                for (int i = 0; i < length; i++) {
                    evoPacker.write(value[i]);
                }
            }
            evoPacker.writeArrayEnd();
        }
    }

    public short[] read(IEvoUnpacker evoUnpacker, Class<?>... type) throws IOException {
        short[] values = null;
        if (evoUnpacker.trySkipNil()) {
            values = null;
        } else {
            int size = evoUnpacker.readArrayBegin();
            // The first allocation is capped at 1024 slots, so a large declared size does not
            // reserve the whole array before any element has been read.
            values = new short[Math.min(size, INITIAL_CAPACITY)];
            for (int i = 0; i < size; i++) {
                if (i == values.length) {
                    // Capacity doubles up to size, in long arithmetic so 2 * i cannot overflow;
                    // for size 3000 the array grows 1024, 2048, then 3000.
                    values = Arrays.copyOf(values, (int) Math.min((long) size, 2L * i));
                }
                values[i] = evoUnpacker.readShort();
            }
            evoUnpacker.readArrayEnd();
        }
        return values;
    }

    public String obtainSchema() {
        return EvoShortSchema.getInstance().obtainSchema();
    }

}
