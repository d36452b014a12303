/*
 * Maps integer indexes to key names in a HashMap, filled through addIndexKeyEntry and read through
 * getNameByIndex. The schema is valid only when every stored name is non-blank, and its text is
 * always "{}".
 */
package com.alibaba.evopack.schema.ext;

import com.alibaba.evopack.schema.EvoSchema;
import com.alibaba.evopack.schema.IEvoDynamicSchema;
import com.alibaba.evopack.util.EvoStringUtil;

import java.util.HashMap;
import java.util.Map;

public class EvoDynamicMapSchema extends EvoSchema implements IEvoDynamicSchema {

    /**
     * Starts empty and is mutable, so any entry can be added after construction.
     */
    private Map<Integer, String> indexNameMap = new HashMap<>();

    public void addIndexKeyEntry(int index, String key) {
        // Adding a name at an index that already exists replaces the earlier name.
        indexNameMap.put(index, key);
    }

    public String getNameByIndex(int index) {
        // Returns null for an index that was never added.
        return indexNameMap.get(index);
    }

    public String computeMD5() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean validateSchema() {
        // An empty map has no entries to reject, so it is valid.
        for (Map.Entry<Integer, String> entry : indexNameMap.entrySet()) {
            if (EvoStringUtil.isBlank(entry.getValue())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String obtainSchema() {
        return "{}";
    }
}
