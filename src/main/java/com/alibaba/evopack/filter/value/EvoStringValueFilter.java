/*
 * For values handled by the string schema handler, strips the configured prefix and suffix and
 * writes the trimmed string itself. It then returns true so the caller skips its own write.
 */
package com.alibaba.evopack.filter.value;

import com.alibaba.evopack.handler.base.EvoStringSchemaHandler;
import com.alibaba.evopack.handler.serialier.IEvoSerializerSchemaHandler;
import com.alibaba.evopack.packer.IEvoPacker;
import com.alibaba.evopack.schema.ext.EvoFieldSchema;
import com.alibaba.evopack.util.EvoStringUtil;

import java.io.IOException;

public class EvoStringValueFilter implements IEvoValueFilter {
    private static final EvoStringValueFilter instance = new EvoStringValueFilter();

    private EvoStringValueFilter() {

    }

    public static EvoStringValueFilter getInstance() {
        return instance;
    }

    @Override
    public boolean process(IEvoPacker evopacker, Object value, IEvoSerializerSchemaHandler serializer,
            EvoFieldSchema fieldSchema) throws IOException {
        boolean filtered = false;
        // The filter only runs when the serializer is the string handler and at least one of the
        // prefix or suffix is non-blank.
        if (value != null && serializer instanceof EvoStringSchemaHandler
                && (!EvoStringUtil.isBlank(fieldSchema.getPrefix()) || !EvoStringUtil.isBlank(fieldSchema.getSuffix()))) {
            String finalWriteString = value.toString();
            String prefix = fieldSchema.getPrefix();
            // Each affix is removed at most once, and only where it is actually present. Example:
            // with prefix ab and suffix yz, the value abcyz becomes c, and abc becomes c.
            if (finalWriteString.startsWith(prefix)) {
                finalWriteString = finalWriteString.substring(prefix.length());
            }
            String suffix = fieldSchema.getSuffix();
            // The suffix is checked against the string after the prefix has been removed, so both
            // must fit within the original value.
            if (finalWriteString.endsWith(suffix)) {
                finalWriteString = finalWriteString.substring(0, finalWriteString.length() - suffix.length());
            }
            // The trimmed text goes through the same serializer that would have written the
            // original value.
            serializer.write(evopacker,finalWriteString);
            filtered = true;
        }
        return filtered;

    }

}
