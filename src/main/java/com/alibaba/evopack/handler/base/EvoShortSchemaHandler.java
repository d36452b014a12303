/*
 * Encodes a boxed Short with a packer and decodes it with an unpacker, through one shared handler.
 * A null is written as nil, or as 0 when the packer enables WriteNullShortAsZero. read returns
 * null for a nil and otherwise calls readShort. With the zero feature on, a null Short reads back
 * as 0. The schema text is delegated to EvoShortSchema.
 */
package com.alibaba.evopack.handler.base;

import com.alibaba.evopack.enums.EvoSerializerFeature;
import com.alibaba.evopack.handler.deserializer.IEvoDeserializerSchemaHandler;
import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;
import com.alibaba.evopack.packer.IEvoPacker;
import com.alibaba.evopack.schema.base.EvoShortSchema;
import com.alibaba.evopack.unpacker.IEvoUnpacker;
import com.pnf.dex2jar0;

import java.io.IOException;

public class EvoShortSchemaHandler implements IEvoDeserializerSchemaHandler<Short>, IEvoSerializerSchemaHandler {

    private EvoShortSchemaHandler() {

    }

    /**
     * Single shared instance. The private constructor blocks other instances, and there is no
     * state to share between callers.
     */
    private static final EvoShortSchemaHandler instance = new EvoShortSchemaHandler();

    public static EvoShortSchemaHandler getInstance() {
        return instance;
    }

    public void write(IEvoPacker evoPacker, Object data) throws IOException {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        Short value = (Short) data;
        // The null branch writes either 0 or nil, chosen per packer, and returns early so nothing
        // else is written for this field.
        if (value == null) {
            if (evoPacker.isEnabled(EvoSerializerFeature.WriteNullShortAsZero)) {
                evoPacker.write(0);
            } else {
                evoPacker.writeNil();
            }
            return;
        }
        evoPacker.write(value);
    }

    public Short read(IEvoUnpacker evoUnpacker, Class<?>... type) throws IOException {
        // Only a nil maps back to null; every other value must be decodable by readShort.
        if (evoUnpacker.trySkipNil())
            return null;
        return evoUnpacker.readShort();
    }

    public String obtainSchema() {
        return EvoShortSchema.getInstance().obtainSchema();
    }

}
