/*
 * Runs a chain of field filters or value filters in list order and stops at the first one that
 * claims the item. It returns whether any filter did. Field filters come in as an argument, while
 * value filters are taken from the packer's own configuration.
 */
package com.alibaba.evopack.filter.util;

import com.alibaba.evopack.filter.field.IEvoFieldFilter;
import com.alibaba.evopack.filter.value.IEvoValueFilter;
import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;
import com.alibaba.evopack.packer.IEvoPacker;
import com.alibaba.evopack.schema.ext.EvoFieldSchema;
import com.alibaba.evopack.util.EvoFieldInfo;

import java.io.IOException;
import java.util.List;

public class EvopackFilterUtil {

    /**
     * A null or empty filter list returns false, so the field is kept.
     */
    public static boolean applyFilterField(List<IEvoFieldFilter> filters, Class<?> targetClass, EvoFieldInfo field) {
        boolean filtered = false;
        if (filters != null && !filters.isEmpty()) {
            for (IEvoFieldFilter filter : filters) {
                if (filter.process(targetClass, field)) {
                    filtered = true;
                    // Stopping early means later filters never see a field that an earlier filter
                    // already excluded.
                    break;
                }
            }
        }
        return filtered;
    }

    public static boolean applyFilterValue(IEvoPacker evopacker, Object value, IEvoSerializerSchemaHandler serializer,
            EvoFieldSchema fieldSchema) throws IOException {
        boolean filtered = false;
        // The shown value filters write to the packer themselves when they return true. Breaking
        // at the first match keeps one value from being written twice.
        List<IEvoValueFilter> filterArray = evopacker.getPackerValueFilterConfig();
        if (filterArray != null && !filterArray.isEmpty()) {
            for (IEvoValueFilter filter : filterArray) {
                if (filter.process(evopacker, value, serializer, fieldSchema)) {
                    filtered = true;
                    break;
                }
            }
        }
        return filtered;
    }
}
