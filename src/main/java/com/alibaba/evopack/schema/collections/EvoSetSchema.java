/*
 * Describes sets as one shared schema, marked as a collection schema; obtainSchema gives "[]" and
 * validateSchema gives false.
 */
package com.alibaba.evopack.schema.collections;

import com.alibaba.evopack.schema.EvoSchema;
import com.alibaba.evopack.schema.IEvoICollectionSchema;

/**
 * Set类型
 *
 */
public class EvoSetSchema extends EvoSchema implements IEvoICollectionSchema {

    private EvoSetSchema() {

    }

    /**
     * Built once at class load; the private constructor keeps it the only instance.
     */
    private static final EvoSetSchema instance = new EvoSetSchema();

    @Override
    public boolean validateSchema() {
        return false;
    }

    public static EvoSetSchema getInstance() {
        return instance;
    }

    @Override
    public String obtainSchema() {
        return "[]";
    }
}
