/*
 * Encodes a Map as a map section of key-value pairs, writing each key with the key handler and
 * each value with the value handler, and decodes it into a HashMap. Null is written as nil, and a
 * leading nil reads back as null. Reading needs two declared types, the key type in types[0] and
 * the value type in types[1], and these are checked before the map header is consumed. Pairs are
 * written interleaved, key then value, and read back in that same alternation.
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
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class EvoMapSchemaHandler<K, V> implements IEvoDeserializerSchemaHandler<Map<K, V>>, IEvoSerializerSchemaHandler {


    /**
     * Encodes and decodes every key, while valueClassSchemaHandler handles every value.
     */
    private ClassTypeSchemaHandler<K> keyClassSchemaHandler;

    private ClassTypeSchemaHandler<V> valueClassSchemaHandler;


    public EvoMapSchemaHandler(ClassTypeSchemaHandler<K> keyClassSchemaHandler, ClassTypeSchemaHandler<V> valueClassSchemaHandler) {
            this.keyClassSchemaHandler = keyClassSchemaHandler;
            this.valueClassSchemaHandler = valueClassSchemaHandler;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void write(IEvoPacker evoPacker, Object value) throws IOException {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        Map<K, V> target = (Map<K, V>) value;
        if (!(target instanceof Map)) {
            if (value != null) {
                throw new EvoMessageTypeException("Target is not a Map but " + value.getClass());
            } else {
                evoPacker.writeNil();
                return;
            }
        }
        int size = target.size();
        // The entry count precedes the pairs, so a map of 2 entries writes mapBegin(2) then key1,
        // value1, key2, value2.
        evoPacker.writeMapBegin((int) size);
        for (Map.Entry<K, V> val : target.entrySet()) {
            keyClassSchemaHandler.write(evoPacker, val.getKey());
            valueClassSchemaHandler.write(evoPacker, val.getValue());
        }
        evoPacker.writeMapEnd();
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map<K, V> read(IEvoUnpacker evoUnpacker, Class<?>... types) throws IOException {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        Map<K, V> target = null;
        if (evoUnpacker.trySkipNil()) {
            return null;
        } else {
        	// This check runs only after the nil test, so a nil map still reads as null even when
        	// no types are given; otherwise fewer than two types, or a null in either slot, raises
        	// EvoMessageTypeException.
        	if(types==null||types.length<2||types[0]==null||types[1]==null){
        		throw new EvoMessageTypeException("convert to mapValue error.");
        	}
            int length = evoUnpacker.readMapBegin();
            // A negative count returns null before any map is created and without reading a map
            // end.
            if(length < 0) {
                return null;
            }
            target = new HashMap<K, V>();
            K key = null;
			V value = null;
            for(int j = 0; j < length; j++){
                key=(K) keyClassSchemaHandler.read(evoUnpacker,types[0]);
                value=(V) valueClassSchemaHandler.read(evoUnpacker,types[1]);
                // Duplicate keys on the wire collapse, with the later value replacing the earlier
                // one, so the result can hold fewer than length entries.
                target.put(key, value);
            }
            evoUnpacker.readMapEnd();
        }
        return target;
    }

    @Override
    public String obtainSchema() {
        return "";
    }

}
