/*
 * Describes double arrays as one shared schema, marked as a collection schema; obtainSchema gives
 * "[]" and validateSchema gives false.
 */
package com.alibaba.evopack.schema.collections;

import com.alibaba.evopack.schema.EvoSchema;
import com.alibaba.evopack.schema.IEvoICollectionSchema;

public class EvoDoubleArraySchema extends EvoSchema implements IEvoICollectionSchema{

    private EvoDoubleArraySchema(){

    }

    /**
     * Built once at class load; the private constructor keeps it the only instance.
     */
    private static final EvoDoubleArraySchema instance = new EvoDoubleArraySchema();

    @Override
    public boolean validateSchema() {
        return false;
    }

    public static EvoDoubleArraySchema getInstance(){
        return instance;
    }

    @Override
    public String obtainSchema() {
        return "[]";
    }
}
