/*
 * Encodes and decodes reference-type arrays by handing each element to element handlers supplied
 * at construction. write checks that the array's runtime component type fits schemaClass, writes a
 * length header, calls the serializer handler once per element, and closes the array. read reads
 * the header, decodes that many elements with the deserializer handler, and copies them into a new
 * array whose component type is schemaClass. Unlike the primitive handlers, it is created per
 * element type rather than shared as a singleton.
 */
package com.alibaba.evopack.handler.collections;

import com.alibaba.evopack.exception.EvoMessageTypeException;
import com.alibaba.evopack.handler.deserializer.IEvoDeserializerSchemaHandler;
import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;
import com.alibaba.evopack.packer.IEvoPacker;
import com.alibaba.evopack.unpacker.IEvoUnpacker;
import com.pnf.dex2jar0;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;

public class EvoObjectArrayTemplate implements IEvoDeserializerSchemaHandler<Object[]>, IEvoSerializerSchemaHandler {

    /**
     * Element type of the arrays this handler accepts and creates. write checks it against the
     * incoming array, and read uses it as the component type of the array it returns.
     */
    protected Class schemaClass;
    /**
     * Writes each element, including null elements, which it must handle itself because write
     * passes them through unchanged.
     */
    protected IEvoSerializerSchemaHandler serializerSchemaHandler;
    /**
     * Decodes each element; read passes it the caller's class arguments unchanged.
     */
    protected IEvoDeserializerSchemaHandler deserializerSchemaHandler;

    public EvoObjectArrayTemplate(Class schemaClass, IEvoSerializerSchemaHandler serializerSchemaHandler,
            IEvoDeserializerSchemaHandler deserializerSchemaHandler) {
        super();
        this.schemaClass = schemaClass;
        this.serializerSchemaHandler = serializerSchemaHandler;
        this.deserializerSchemaHandler = deserializerSchemaHandler;
    }

    public void write(IEvoPacker evoPacker, Object data) throws IOException {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        if (data == null) {
            evoPacker.writeNil();
            return;
        }
        // Rejects anything that is not a reference array, such as an int[], and any array whose
        // component type is not schemaClass or a subtype. For example, with schemaClass Number an
        // Integer[] passes and a String[] throws EvoMessageTypeException.
        if (!(data instanceof Object[]) || !schemaClass.isAssignableFrom(data.getClass().getComponentType()))
            throw new EvoMessageTypeException();

        Object[] value = (Object[]) data;
        int length = value.length;
        evoPacker.writeArrayBegin(length);
        // Elements are written in index order, one handler call each, between the begin and end
        // markers.
        for (int i = 0; i < length; i++) {
            serializerSchemaHandler.write(evoPacker, value[i]);
        }
        evoPacker.writeArrayEnd();
    }

    /**
     * The varargs parameter named schemaClass shadows the field. Inside the loop the caller's
     * varargs go to the element reader, while this.schemaClass fixes the component type of the
     * result. Elements are gathered in a list and then copied into an array created with
     * Array.newInstance at the list's size, which equals the header length. For example, with the
     * field set to String.class and a header of 2, the result is a String[2].
     */
    @SuppressWarnings("unchecked")
    public Object[] read(IEvoUnpacker evoUnpacker, Class<?>... schemaClass) throws IOException {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        if (evoUnpacker.trySkipNil())
            return null;

        int length = evoUnpacker.readArrayBegin();
        ArrayList<Object> list = new ArrayList<Object>();
        for (int i = 0; i < length; i++) {
            list.add(deserializerSchemaHandler.read(evoUnpacker, schemaClass));
        }
        Object[] value = list.toArray((Object[]) Array.newInstance(this.schemaClass, list.size()));
        // The end marker is read only after all length elements have been consumed, keeping the
        // stream aligned for the next value.
        evoUnpacker.readArrayEnd();
        return value;
    }

    /**
     * The same fixed text is returned whatever schemaClass is, so the element type does not appear
     * in the schema.
     */
    public String obtainSchema() {
        return "[]";
    }

}
