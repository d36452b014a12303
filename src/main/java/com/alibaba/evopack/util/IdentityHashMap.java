package com.alibaba.evopack.util;

/**
 * A map whose keys (classes and types) are compared by identity.
 */
public class IdentityHashMap<K, V> extends java.util.IdentityHashMap<K, V> {

    public IdentityHashMap(int tableSize) {
        super(tableSize);
    }
}
