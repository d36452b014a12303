// Stand-in for the security guard SDK (not served): the older key-value store of protected data, kept in memory.
package com.taobao.securityjni;

import java.util.HashMap;
import java.util.Map;

public class DynamicDataStore {

    private final Map<String, Object> mValues = new HashMap<String, Object>();

    public synchronized void putString(String key, String value) {
        mValues.put(key, value);
    }

    public synchronized String getString(String key) {
        Object v = mValues.get(key);
        return v instanceof String ? (String) v : null;
    }

    public synchronized void putLong(String key, long value) {
        mValues.put(key, value);
    }

    public synchronized long getLong(String key) {
        Object v = mValues.get(key);
        return v instanceof Long ? (Long) v : 0L;
    }
}
