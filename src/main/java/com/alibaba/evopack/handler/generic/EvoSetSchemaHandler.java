/*
 * Encodes a Set as an array of its elements, each written by the single element handler from the
 * constructor, and decodes such an array into a HashSet. Null is written as nil, and a leading nil
 * reads back as null. The wire layout is the same array form the list and collection handlers use,
 * so nothing on the wire marks it as a set, and element order follows the set's iterator.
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
import java.util.HashSet;
import java.util.Set;

public class EvoSetSchemaHandler<T> implements IEvoDeserializerSchemaHandler<Set<T>>, IEvoSerializerSchemaHandler {

    private ClassTypeSchemaHandler<T>  classTypeSchemaHandler;

    public EvoSetSchemaHandler(ClassTypeSchemaHandler<T> classTypeSchemaHandler) {
        this.classTypeSchemaHandler = classTypeSchemaHandler;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void write(IEvoPacker evoPacker, Object value) throws IOException {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        Set<T> target = (Set<T>) value;
        if (!(target instanceof Set)) {
            if (value != null) {
                throw new EvoMessageTypeException("Target is not a Set but " + value.getClass());
            } else {
                evoPacker.writeNil();
                return;
            }
        }
        int size =  target.size();
        // The size goes first so the reader knows how many element reads to make.
        evoPacker.writeArrayBegin((int)size);
        for (T item : target) {
        	classTypeSchemaHandler.write(evoPacker, item);
        }
        evoPacker.writeArrayEnd();
    }

    @Override
    public Set<T> read(IEvoUnpacker evoUnpacker, Class<?>... type) throws IOException {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        Set<T> target = null;
        if (evoUnpacker.trySkipNil()) {
            return null;
        } else {
            int length = evoUnpacker.readArrayBegin();
            // A negative length gives null without reading an array end.
            if(length < 0) {
                return null;
            }
            target = new HashSet<T>();
            T elem = null;
 			for(int j = 0; j < length; j++){
 				elem = (T) classTypeSchemaHandler.read(evoUnpacker, type);
 				// Equal elements read from the wire merge, so the set may hold fewer than length
 				// items.
 				target.add(elem);
 			}
            evoUnpacker.readArrayEnd();
            return target;
        }
    }

	@Override
	public String obtainSchema() {
		return "";
	}

}
