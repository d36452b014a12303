/*
 * Writes a fastjson JSONObject as a map whose keys are written as strings directly through the
 * packer and whose values go to one object handler, with nil standing in for null values. A null
 * object and an empty object both become a single nil. Each key is written just before its value,
 * giving the key, value alternation that a map reader expects.
 */
package com.alibaba.evopack.handler.serialier.ext;

import com.alibaba.evopack.handler.base.ClassTypeSchemaHandler;
import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;
import com.alibaba.evopack.packer.IEvoPacker;
import com.alibaba.fastjson.JSONObject;
import com.pnf.dex2jar0;

import java.io.IOException;
import java.util.Iterator;

public class EvoJSONObjectSerializerSchemaHandler<T> implements IEvoSerializerSchemaHandler {

	private ClassTypeSchemaHandler<T> objectSchemaHandler;

	public EvoJSONObjectSerializerSchemaHandler(ClassTypeSchemaHandler<T> objectSchemaHandler) {
		this.objectSchemaHandler = objectSchemaHandler;
	}

	@Override
	public String obtainSchema() {
		return "{}";
	}

	@Override
	public void write(IEvoPacker evoPacker, Object val) throws IOException {
		dex2jar0.b(dex2jar0.a() ? 1 : 0);
		JSONObject jsonObj = (JSONObject) val;
        // An empty object yields nil rather than mapBegin(0).
        if(jsonObj == null || jsonObj.isEmpty()){
            evoPacker.writeNil();
        }else {
            evoPacker.writeMapBegin(jsonObj.size());
            Iterator<String> jsonIterator = jsonObj.keySet().iterator();
            while (jsonIterator.hasNext()) {
            	String jsonKey = jsonIterator.next();
                evoPacker.write(jsonKey);
                Object value = jsonObj.get(jsonKey);
                // A null value still produces a nil after its key, so every key counted in
                // mapBegin is followed by a value.
                if (value == null) {
                    evoPacker.writeNil();
                    continue;
                }
                objectSchemaHandler.write(evoPacker, value);
            }
            evoPacker.writeMapEnd();
        }
	}
}
