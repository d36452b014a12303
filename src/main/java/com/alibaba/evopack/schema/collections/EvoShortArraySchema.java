/*
 * Describes short arrays as one shared schema, marked with the primitive-type interface;
 * obtainSchema gives "[]" and validateSchema gives false.
 */
package com.alibaba.evopack.schema.collections;

import com.alibaba.evopack.schema.EvoSchema;
import com.alibaba.evopack.schema.IEvoPrimitiveTypeSchema;

/**
 * short数组类型
 *
 */
public class EvoShortArraySchema extends EvoSchema implements IEvoPrimitiveTypeSchema {

    private EvoShortArraySchema() {

    }

    /**
     * Built once at class load; the private constructor keeps it the only instance.
     */
    private static final EvoShortArraySchema instance = new EvoShortArraySchema();

    @Override
    public boolean validateSchema() {
        return false;
    }

    public static EvoShortArraySchema getInstance() {
        return instance;
    }

    @Override
    public String obtainSchema() {
        return "[]";
    }
}
