/*
 * Serializes Character values by their numeric char code and reads them back by casting an int to
 * char. Null maps to nil in both directions, through one shared stateless instance.
 */
package com.alibaba.evopack.handler.base;

import com.alibaba.evopack.handler.deserializer.IEvoDeserializerSchemaHandler;
import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;
import com.alibaba.evopack.packer.IEvoPacker;
import com.alibaba.evopack.schema.base.EvoCharacterSchema;
import com.alibaba.evopack.unpacker.IEvoUnpacker;

import java.io.IOException;

public class EvoCharacterSchemaHandler implements IEvoDeserializerSchemaHandler<Character>,
        IEvoSerializerSchemaHandler {

    private static final EvoCharacterSchemaHandler instance = new EvoCharacterSchemaHandler();

    private EvoCharacterSchemaHandler() {

    }

    public static EvoCharacterSchemaHandler getInstance() {
        return instance;
    }

    @Override
    public void write(IEvoPacker evoPacker, Object data) throws IOException {
        Character value = (Character) data;
        if (value == null) {
            evoPacker.writeNil();
        } else {
            // The unboxed char is handed to the packer, so 'A' goes out as code 65.
            evoPacker.write(value.charValue());
        }
    }

    @Override
    public Character read(IEvoUnpacker evoUnpacker, Class<?>... type) throws IOException {
        // The int is narrowed to its low 16 bits. So 65 becomes 'A', and 65601 (65536 + 65) also
        // becomes 'A'.
        return evoUnpacker.trySkipNil() ? null : (char) evoUnpacker.readInt();
    }

    @Override
    public String obtainSchema() {
        return EvoCharacterSchema.getInstance().obtainSchema();
    }

}
