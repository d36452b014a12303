package com.alibaba.evopack.result.pack;

import java.util.Map;

/**
 * A packed value and the schema md5 of each class index it uses.
 */
public abstract class EvoPackResult<T> {
    protected Map<Byte, String> indexMd5Map;
    protected T value;
}
