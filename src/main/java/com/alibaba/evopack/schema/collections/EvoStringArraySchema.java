/*
 * Describes String arrays as one shared schema, marked as a collection schema rather than a
 * primitive one; obtainSchema gives "[]" and validateSchema gives false.
 */
package com.alibaba.evopack.schema.collections;

import com.alibaba.evopack.schema.EvoSchema;
import com.alibaba.evopack.schema.IEvoICollectionSchema;

/**
 * String数组类型
 *
 */
public class EvoStringArraySchema extends EvoSchema implements IEvoICollectionSchema {

    private EvoStringArraySchema() {

    }

    /**
     * Built once at class load; getInstance always returns it.
     */
    private static final EvoStringArraySchema instance = new EvoStringArraySchema();

    @Override
    public boolean validateSchema() {
        return false;
    }

    public static EvoStringArraySchema getInstance() {
        return instance;
    }

    @Override
    public String obtainSchema() {
        return "[]";
    }
}
