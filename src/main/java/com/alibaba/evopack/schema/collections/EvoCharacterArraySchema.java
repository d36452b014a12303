/*
 * Describes char arrays as one shared schema, marked with the primitive-type interface like the
 * boolean and short array schemas; obtainSchema gives "[]" and validateSchema gives false.
 */
package com.alibaba.evopack.schema.collections;

import com.alibaba.evopack.schema.EvoSchema;
import com.alibaba.evopack.schema.IEvoPrimitiveTypeSchema;

/**
 * char数组类型
 *
 */
public class EvoCharacterArraySchema extends EvoSchema implements IEvoPrimitiveTypeSchema {

    private EvoCharacterArraySchema() {

    }

    /**
     * Built once at class load; getInstance hands out this same object.
     */
    private static final EvoCharacterArraySchema instance = new EvoCharacterArraySchema();

    @Override
    public boolean validateSchema() {
        return false;
    }

    public static EvoCharacterArraySchema getInstance() {
        return instance;
    }

    @Override
    public String obtainSchema() {
        return "[]";
    }
}
