/*
 * Describes long arrays as one shared schema, marked as a collection schema; obtainSchema gives
 * "[]" and validateSchema gives false.
 */
package com.alibaba.evopack.schema.collections;

import com.alibaba.evopack.schema.EvoSchema;
import com.alibaba.evopack.schema.IEvoICollectionSchema;

public class EvoLongArraySchema extends EvoSchema implements IEvoICollectionSchema{

    private EvoLongArraySchema(){

    }

    /**
     * Built once at class load; getInstance always returns it.
     */
    private static final EvoLongArraySchema instance = new EvoLongArraySchema();

    @Override
    public boolean validateSchema() {
        return false;
    }

    public static EvoLongArraySchema getInstance(){
        return instance;
    }

    @Override
    public String obtainSchema() {
        return "[]";
    }
}
