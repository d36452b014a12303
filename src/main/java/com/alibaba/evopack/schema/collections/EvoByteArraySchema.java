/*
 * Describes byte arrays as one shared schema, marked as a collection schema rather than a
 * primitive one; obtainSchema gives "[]" and validateSchema gives false.
 */
package com.alibaba.evopack.schema.collections;

import com.alibaba.evopack.schema.EvoSchema;
import com.alibaba.evopack.schema.IEvoICollectionSchema;

/**
 * byte数组类型
 *
 */
public class EvoByteArraySchema extends EvoSchema implements IEvoICollectionSchema {

    private EvoByteArraySchema() {

    }

    /**
     * Built once at class load; the private constructor keeps it the only instance.
     */
    private static final EvoByteArraySchema instance = new EvoByteArraySchema();

    @Override
    public boolean validateSchema() {
        return false;
    }

    public static EvoByteArraySchema getInstance() {
        return instance;
    }

    @Override
    public String obtainSchema() {
        return "[]";
    }
}
