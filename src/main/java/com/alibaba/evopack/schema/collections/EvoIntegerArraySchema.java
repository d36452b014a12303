/*
 * Describes int arrays as one shared schema, marked as a collection schema; obtainSchema gives
 * "[]" and validateSchema gives false.
 */
package com.alibaba.evopack.schema.collections;

import com.alibaba.evopack.schema.EvoSchema;
import com.alibaba.evopack.schema.IEvoICollectionSchema;

public class EvoIntegerArraySchema extends EvoSchema implements IEvoICollectionSchema{

    private EvoIntegerArraySchema(){

    }

    /**
     * Built once at class load; the private constructor keeps it the only instance.
     */
    private static final EvoIntegerArraySchema instance = new EvoIntegerArraySchema();

    @Override
    public boolean validateSchema() {
        return false;
    }

    public static EvoIntegerArraySchema getInstance(){
        return instance;
    }

    @Override
    public String obtainSchema() {
        return "[]";
    }
}
