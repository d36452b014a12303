/*
 * Writes the packer's default marker in place of a value whose JSON text equals the schema's
 * default string, ignoring case. Returning true tells the caller the value is already written.
 */
package com.alibaba.evopack.filter.value;

import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;
import com.alibaba.evopack.packer.IEvoPacker;
import com.alibaba.evopack.schema.ext.EvoFieldSchema;
import com.alibaba.evopack.util.EvoStringUtil;
import com.alibaba.fastjson.JSON;

import java.io.IOException;

public class EvoDefaultValueFilter implements IEvoValueFilter {

    private static final EvoDefaultValueFilter instance = new EvoDefaultValueFilter();

    private EvoDefaultValueFilter() {

    }

    public static EvoDefaultValueFilter getInstance() {
        return instance;
    }

    @Override
    public boolean process(IEvoPacker evopacker, Object value, IEvoSerializerSchemaHandler serializer,
            EvoFieldSchema fieldSchema) throws IOException {
        boolean filtered = false;
        // Null values never match, and neither does an empty default. Example: the value 5
        // serializes to 5, so the default "5" matches. A String hello serializes with its quotes
        // as "hello", so a default of hello without quotes does not match.
        if (value != null && !EvoStringUtil.isEmpty(fieldSchema.getDefaultValue())
                && EvoStringUtil.equalsIgnoreCase(JSON.toJSONString(value), fieldSchema.getDefaultValue())) {
            evopacker.writeDefault();
            filtered = true;
        }
        return filtered;
    }

}
