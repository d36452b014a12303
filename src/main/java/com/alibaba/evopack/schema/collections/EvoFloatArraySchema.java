/*
 * Describes float arrays as one shared schema, marked as a collection schema; obtainSchema gives
 * "[]" and validateSchema gives false.
 */
package com.alibaba.evopack.schema.collections;

import com.alibaba.evopack.schema.EvoSchema;
import com.alibaba.evopack.schema.IEvoICollectionSchema;

public class EvoFloatArraySchema extends EvoSchema implements IEvoICollectionSchema{

    private EvoFloatArraySchema(){

    }

    /**
     * Built once at class load; getInstance always returns it.
     */
    private static final EvoFloatArraySchema instance = new EvoFloatArraySchema();

    @Override
    public boolean validateSchema() {
        return false;
    }

    public static EvoFloatArraySchema getInstance(){
        return instance;
    }

    @Override
    public String obtainSchema() {
        return "[]";
    }
}
