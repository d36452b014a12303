/*
 * Encodes a List as an array of elements, each written by the one element handler given to the
 * constructor, and decodes such an array into an ArrayList in wire order. Null is written as nil,
 * and a leading nil on read returns null. Write emits the array begin with the size, the elements,
 * then the end, and read consumes the same sequence, so the count must match the items that
 * follow.
 */
package com.alibaba.evopack.handler.generic;

import com.alibaba.evopack.exception.EvoMessageTypeException;
import com.alibaba.evopack.handler.base.ClassTypeSchemaHandler;
import com.alibaba.evopack.handler.deserializer.IEvoDeserializerSchemaHandler;
import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;
import com.alibaba.evopack.packer.IEvoPacker;
import com.alibaba.evopack.unpacker.IEvoUnpacker;
import com.pnf.dex2jar0;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EvoListSchemaHandler<T> implements IEvoDeserializerSchemaHandler<List<T>>, IEvoSerializerSchemaHandler {

    private ClassTypeSchemaHandler<T>  classTypeSchemaHandler;

    public EvoListSchemaHandler(ClassTypeSchemaHandler<T> classTypeSchemaHandler) {
        this.classTypeSchemaHandler = classTypeSchemaHandler;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void write(IEvoPacker evoPacker, Object value) throws IOException {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        List<T> target = (List<T>) value;
        if (!(target instanceof List)) {
            if (value != null) {
                throw new EvoMessageTypeException("Target is not a List but " + value.getClass());
            } else {
                // Nil stands for the whole list, with no array begin or end around it.
                evoPacker.writeNil();
                return;
            }
        }
        int size =  target.size();
        // For a list of 2 items this writes begin(2) and then two element encodings, in list
        // order.
        evoPacker.writeArrayBegin((int)size);
        for (T item : target) {
            classTypeSchemaHandler.write(evoPacker, item);
        }
        evoPacker.writeArrayEnd();
    }

    @Override
    public List<T> read(IEvoUnpacker evoUnpacker, Class<?>... type) throws IOException {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        List<T> target = null;
        if (evoUnpacker.trySkipNil()) {
            return null;
        } else {
            int length = evoUnpacker.readArrayBegin();
            // A negative length returns null without building a list or reading an array end; a
            // length of zero gives an empty ArrayList.
            if (length >= 0) {
                target = new ArrayList<T>();
                T elem = null;
                for(int j = 0; j < length; j++){
                    // The same type varargs are passed to every element read, so all elements are
                    // decoded against one declared type.
                    elem = (T) classTypeSchemaHandler.read(evoUnpacker, type);
                    target.add(elem);
                }
                evoUnpacker.readArrayEnd();
            }
            return target;
        }
    }

    @Override
    public String obtainSchema() {
        return "";
    }

}
