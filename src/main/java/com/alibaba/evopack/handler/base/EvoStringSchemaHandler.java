/*
 * Encodes a String with a packer and decodes it with an unpacker, through one shared handler. A
 * null string is written as nil, or as an empty string when WriteNullStringAsEmpty is enabled on
 * the packer. read returns null only for a nil, so with that feature on a null comes back as "".
 * The schema text comes from EvoStringSchema.
 */
package com.alibaba.evopack.handler.base;

import com.alibaba.evopack.enums.EvoSerializerFeature;
import com.alibaba.evopack.handler.deserializer.IEvoDeserializerSchemaHandler;
import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;
import com.alibaba.evopack.packer.IEvoPacker;
import com.alibaba.evopack.schema.base.EvoStringSchema;
import com.alibaba.evopack.unpacker.IEvoUnpacker;
import com.pnf.dex2jar0;

import java.io.IOException;

public class EvoStringSchemaHandler implements IEvoDeserializerSchemaHandler<String>, IEvoSerializerSchemaHandler {

    private EvoStringSchemaHandler() {

    }

    /**
     * Eager, stateless singleton, reachable only through getInstance because the constructor is
     * private.
     */
    private static final EvoStringSchemaHandler instance = new EvoStringSchemaHandler();

    public static EvoStringSchemaHandler getInstance() {
        return instance;
    }

    public void write(IEvoPacker evoPacker, Object data) throws IOException {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        String value = (String) data;
        // Null handling depends on the packer's WriteNullStringAsEmpty feature. Either way the
        // method returns before the non-null write.
        if (value == null) {
            if (evoPacker.isEnabled(EvoSerializerFeature.WriteNullStringAsEmpty)) {
                evoPacker.write("");
            } else {
                evoPacker.writeNil();
            }
            return;
        }
        evoPacker.write(value);
    }

    public String read(IEvoUnpacker evoUnpacker, Class<?>... type) throws IOException {
        // A nil gives null. Anything else is passed to readString, including an empty string,
        // which stays empty rather than becoming null.
        if (evoUnpacker.trySkipNil())
            return null;
        return evoUnpacker.readString();
    }

    public String obtainSchema() {
        return EvoStringSchema.getInstance().obtainSchema();
    }
}
