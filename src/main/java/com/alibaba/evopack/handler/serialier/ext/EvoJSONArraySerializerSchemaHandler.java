/*
 * Writes a fastjson JSONArray as an array, passing each non-null element to one general object
 * handler and writing nil for each null element. A null array and an empty array both become a
 * single nil, so an empty array is not written as an empty array. obtainSchema reports "{}".
 */
package com.alibaba.evopack.handler.serialier.ext;

import com.alibaba.evopack.handler.base.ClassTypeSchemaHandler;
import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;
import com.alibaba.evopack.packer.IEvoPacker;
import com.alibaba.fastjson.JSONArray;
import com.pnf.dex2jar0;

import java.io.IOException;
import java.util.ListIterator;

public class EvoJSONArraySerializerSchemaHandler implements IEvoSerializerSchemaHandler {

    private ClassTypeSchemaHandler<?> objectSchemaHandler;

    public EvoJSONArraySerializerSchemaHandler(ClassTypeSchemaHandler<?> objectSchemaHandler) {
        this.objectSchemaHandler = objectSchemaHandler;
    }

    @Override
    public String obtainSchema() {
        return "{}";
    }

    @Override
    public void write(IEvoPacker evoPacker, Object val) throws IOException {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        JSONArray jsonObj = (JSONArray) val;
        // Empty is treated like null here: an array of size 0 produces nil, not begin(0) followed
        // by an end.
        if(jsonObj == null || jsonObj.isEmpty()){
            evoPacker.writeNil();
        }else {
            evoPacker.writeArrayBegin(jsonObj.size());
            ListIterator<Object> jsonIterator = jsonObj.listIterator();
            while (jsonIterator.hasNext()) {
                Object value = jsonIterator.next();
                // A null element is written directly as nil, so the object handler never receives
                // null, and every element still yields one item, keeping the count sent to
                // writeArrayBegin correct.
                if(value == null){
                    evoPacker.writeNil();
                    continue;
                }
                objectSchemaHandler.write(evoPacker, value);
            }
            evoPacker.writeArrayEnd();
        }
    }
}
