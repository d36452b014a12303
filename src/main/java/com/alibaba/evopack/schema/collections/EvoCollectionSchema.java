/*
 * Describes a general collection as one shared schema reached through getInstance; its schema text
 * is "[]", the same as the array schemas, and validateSchema returns false.
 */
package com.alibaba.evopack.schema.collections;

import com.alibaba.evopack.schema.EvoSchema;
import com.alibaba.evopack.schema.IEvoICollectionSchema;

public class EvoCollectionSchema extends EvoSchema implements IEvoICollectionSchema{
    private EvoCollectionSchema(){

    }

    /**
     * Built once at class load; the private constructor keeps it the only instance.
     */
    private static final EvoCollectionSchema instance = new EvoCollectionSchema();

    @Override
    public boolean validateSchema() {
        return false;
    }

    public static EvoCollectionSchema getInstance(){
        return instance;
    }

    @Override
    public String obtainSchema() {
        return "[]";
    }
}
