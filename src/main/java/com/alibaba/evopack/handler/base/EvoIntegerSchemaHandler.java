/*
 * Encodes a boxed Integer with a packer and decodes it with an unpacker, through one shared
 * handler. A null Integer is written as nil, or as the number 0 when the packer has
 * WriteNullIntegerAsZero enabled. read turns a nil back into null. With that feature on, a null
 * therefore comes back as 0. The schema text is taken from EvoIntegerSchema.
 */
package com.alibaba.evopack.handler.base;

import com.alibaba.evopack.enums.EvoSerializerFeature;
import com.alibaba.evopack.handler.deserializer.IEvoDeserializerSchemaHandler;
import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;
import com.alibaba.evopack.packer.IEvoPacker;
import com.alibaba.evopack.schema.base.EvoIntegerSchema;
import com.alibaba.evopack.unpacker.IEvoUnpacker;
import com.pnf.dex2jar0;

import java.io.IOException;

public class EvoIntegerSchemaHandler implements IEvoDeserializerSchemaHandler<Integer>, IEvoSerializerSchemaHandler {

    private EvoIntegerSchemaHandler() {

    }

    /**
     * Created once when the class loads. The constructor is private, so every caller gets this
     * same handler through getInstance; it holds no fields.
     */
    private static final EvoIntegerSchemaHandler instance = new EvoIntegerSchemaHandler();

    public static EvoIntegerSchemaHandler getInstance() {
        return instance;
    }

    public void write(IEvoPacker evoPacker, Object data) throws IOException {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        Integer value = (Integer) data;
        // The encoding of null is chosen per packer, so two packers with different feature
        // settings produce different bytes for the same null field.
        if (value == null) {
            if (evoPacker.isEnabled(EvoSerializerFeature.WriteNullIntegerAsZero)) {
                evoPacker.write(0);
            } else {
                evoPacker.writeNil();
            }
            return;
        }
        evoPacker.write(value);
    }

    public Integer read(IEvoUnpacker evoUnpacker, Class<?>... type) throws IOException {
        // When trySkipNil reports a nil, null is returned without reading an int, which mirrors
        // the writeNil branch of write.
        if (evoUnpacker.trySkipNil())
            return null;
        return evoUnpacker.readInt();
    }

    public String obtainSchema() {
        return EvoIntegerSchema.getInstance().obtainSchema();
    }
}
