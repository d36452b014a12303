/*
 * Serializes any Collection as an array whose elements are each encoded by the one element handler
 * given to the constructor, and reads such an array back into a LinkedList. A null value is
 * written as nil, and a nil on the wire reads back as null. The writer emits the array begin with
 * the size, then one element write per item, then the array end, and the reader consumes that same
 * sequence, so the count sent up front must match the items that follow.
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
import java.util.Collection;
import java.util.LinkedList;
import java.util.Set;

public class EvoCollectionSchemaHandler<T> implements IEvoDeserializerSchemaHandler<Collection<T>>, IEvoSerializerSchemaHandler {

    /**
     * Used by both write and read for every element, so one element type covers the whole
     * collection.
     */
    private ClassTypeSchemaHandler<T>  classTypeSchemaHandler;

	public EvoCollectionSchemaHandler(ClassTypeSchemaHandler<T> classTypeSchemaHandler) {
        this.classTypeSchemaHandler = classTypeSchemaHandler;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void write(IEvoPacker evoPacker, Object value) throws IOException {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        Collection<T> target = (Collection<T>) value;
        if (!(target instanceof Collection)) {
            if (value != null) {
                throw new EvoMessageTypeException("Target is not a Collection but " + value.getClass());
            } else {
                // Null becomes a single nil marker with no array begin or end, which read detects
                // through trySkipNil.
                evoPacker.writeNil();
                return;
            }
        }
        int size =  target.size();
        // The size goes out before the elements so the reader knows how many element reads to
        // make; a collection of 3 items gives begin(3) followed by exactly 3 element writes.
        evoPacker.writeArrayBegin((int)size);
        for (T val : target) {
        	classTypeSchemaHandler.write(evoPacker, val);
        }
        evoPacker.writeArrayEnd();
    }

    @Override
    public Collection<T> read(IEvoUnpacker evoUnpacker, Class<?>... type) throws IOException {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        Collection<T> target;
        if (evoUnpacker.trySkipNil()) {
            return null;
        } else {
        	int length = evoUnpacker.readArrayBegin();
            // Keeps the wire order of the elements and keeps duplicates.
            target = new LinkedList<T>();
            T elem = null;
 			// Reads exactly length elements; a length of 0 yields an empty list, not null.
 			for(int j = 0; j < length; j++){
 				elem = (T) classTypeSchemaHandler.read(evoUnpacker, type);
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
