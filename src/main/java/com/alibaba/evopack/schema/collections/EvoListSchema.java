/*
 * Describes lists as one shared schema whose text is "[]"; unlike the array schemas in this
 * package, validateSchema returns true.
 */
package com.alibaba.evopack.schema.collections;

import com.alibaba.evopack.schema.EvoSchema;

/**
 * 列表类型
 *
 */
public class EvoListSchema extends EvoSchema{

    private EvoListSchema() {

    }

    /**
     * Built once at class load; getInstance always returns it.
     */
    private static final EvoListSchema instance = new EvoListSchema();

    @Override
    public boolean validateSchema() {
        return true;
    }

    public static EvoListSchema getInstance() {
        return instance;
    }

    @Override
    public String obtainSchema() {
        return "[]";
    }
}
