/*
 * Describes boolean arrays as one shared schema, marked with the primitive-type interface, whose
 * schema text is the empty JSON array "[]"; validateSchema returns false.
 */
package com.alibaba.evopack.schema.collections;

import com.alibaba.evopack.schema.EvoSchema;
import com.alibaba.evopack.schema.IEvoPrimitiveTypeSchema;

/**
 * boolean数组类型
 *
 */
public class EvoBooleanArraySchema extends EvoSchema implements IEvoPrimitiveTypeSchema {

    private EvoBooleanArraySchema() {

    }

    /**
     * Created when the class loads, and the private constructor stops any other instance, so
     * getInstance always returns this object.
     */
    private static final EvoBooleanArraySchema instance = new EvoBooleanArraySchema();

    @Override
    public boolean validateSchema() {
        return false;
    }

    public static EvoBooleanArraySchema getInstance() {
        return instance;
    }

    @Override
    public String obtainSchema() {
        return "[]";
    }
}
