/*
 * Encodes a boxed Long with a packer and decodes it with an unpacker, through one shared handler.
 * A null is written as nil, or as 0 when WriteNullLongAsZero is enabled on the packer. read maps a
 * nil back to null and otherwise reads a long. Because the zero case leaves no nil on the wire,
 * such a null reads back as 0L. The schema string comes from EvoLongSchema.
 */
package com.alibaba.evopack.handler.base;

import com.alibaba.evopack.enums.EvoSerializerFeature;
import com.alibaba.evopack.handler.deserializer.IEvoDeserializerSchemaHandler;
import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;
import com.alibaba.evopack.packer.IEvoPacker;
import com.alibaba.evopack.schema.base.EvoLongSchema;
import com.alibaba.evopack.unpacker.IEvoUnpacker;
import com.pnf.dex2jar0;

import java.io.IOException;

public class EvoLongSchemaHandler implements IEvoDeserializerSchemaHandler<Long>, IEvoSerializerSchemaHandler {

    private EvoLongSchemaHandler() {}

    /**
     * Eager singleton behind a private constructor, handed out by getInstance and holding no
     * state.
     */
    private static final EvoLongSchemaHandler instance = new EvoLongSchemaHandler();

    public static EvoLongSchemaHandler getInstance() {
        return instance;
    }

    public void write(IEvoPacker evoPacker, Object data) throws IOException {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        Long value = (Long) data;
        // Null takes one of two encodings, depending on the packer's WriteNullLongAsZero setting,
        // and the method returns before the non-null write.
        if (value == null) {
            if (evoPacker.isEnabled(EvoSerializerFeature.WriteNullLongAsZero)) {
                evoPacker.write(0);
            } else {
                evoPacker.writeNil();
            }
            return;
        }
        evoPacker.write(value);
    }

    public Long read(IEvoUnpacker evoUnpacker, Class<?>... cs) throws IOException {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // A nil yields null. Any other value is consumed by readLong, so the stream must hold a
        // value readLong can decode.
        if (evoUnpacker.trySkipNil())
            return null;
        return evoUnpacker.readLong();
    }

    public String obtainSchema() {
        return EvoLongSchema.getInstance().obtainSchema();
    }
}
