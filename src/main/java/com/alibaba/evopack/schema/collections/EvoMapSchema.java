/*
 * Describes maps as one shared schema whose text is the empty JSON object "{}"; validateSchema
 * returns true, as it does for lists.
 */
package com.alibaba.evopack.schema.collections;

import com.alibaba.evopack.schema.EvoSchema;

/**
 * Map容器类型
 *
 */
public class EvoMapSchema extends EvoSchema {

    private EvoMapSchema() {

    }

    /**
     * Built once at class load; getInstance always returns it.
     */
    private static final EvoMapSchema instance = new EvoMapSchema();

    @Override
    public boolean validateSchema() {
        return true;
    }

    public static EvoMapSchema getInstance() {
        return instance;
    }

    @Override
    public String obtainSchema() {
        return "{}";
    }
}
