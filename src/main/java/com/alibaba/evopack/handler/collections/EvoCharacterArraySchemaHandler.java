/*
 * Encodes a char[] as an array value and decodes it back through one shared handler. write emits
 * nil for null; otherwise it emits a length header, each char, then an array end. read reads the
 * header, then reads each element with readInt and narrows it to char. For example, a stored 65
 * becomes 'A'. Each element on the wire must therefore be something readInt accepts.
 */
package com.alibaba.evopack.handler.collections;

import com.alibaba.evopack.handler.deserializer.IEvoDeserializerSchemaHandler;
import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;
import com.alibaba.evopack.packer.IEvoPacker;
import com.alibaba.evopack.schema.collections.EvoCharacterArraySchema;
import com.alibaba.evopack.unpacker.IEvoUnpacker;
import com.pnf.dex2jar0;

import java.io.IOException;

public class EvoCharacterArraySchemaHandler
        implements IEvoDeserializerSchemaHandler<char[]>, IEvoSerializerSchemaHandler {

    private EvoCharacterArraySchemaHandler() {}

    /**
     * Single stateless instance handed out by getInstance.
     */
    private static final EvoCharacterArraySchemaHandler instance = new EvoCharacterArraySchemaHandler();

    public static EvoCharacterArraySchemaHandler getInstance() {

        return instance;
    }

    public void write(IEvoPacker evoPacker, Object data) throws IOException {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        char[] value = (char[]) data;
        // A null array writes only nil. An empty array writes begin(0) followed by end and reads
        // back as an empty char[].
        if (value == null) {
            evoPacker.writeNil();
            return;
        }

        evoPacker.writeArrayBegin(value.length);
        for (char item : value) {
            evoPacker.write(item);
        }
        evoPacker.writeArrayEnd();
    }

    public char[] read(IEvoUnpacker evoUnpacker, Class<?>... cs) throws IOException {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        if (evoUnpacker.trySkipNil())
            return null;

        // The length from the header sizes the result. The int-to-char cast keeps only the low 16
        // bits, so 65 maps to 'A' and 65601 (65536 + 65) also maps to 'A'.
        int len = evoUnpacker.readArrayBegin();
        char[] to = new char[len];
        for (int i = 0; i < len; i++) {
            to[i] = (char) evoUnpacker.readInt();
        }
        // Must follow exactly len element reads so that the array end marker lines up with the
        // stream position.
        evoUnpacker.readArrayEnd();
        return to;
    }

    public String obtainSchema() {
        return EvoCharacterArraySchema.getInstance().obtainSchema();
    }

}
