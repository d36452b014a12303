// Stand-in for the SecurityGuard SDK (not served): its open API; the dynamic store is the one of stubs/com/taobao/wireless/security/sdk (private preferences, not encrypted).
package com.alibaba.wireless.security.open.dynamicdatastore;

/**
 * Small values the app keeps for itself between runs.
 */
public interface IDynamicDataStoreComponent {

    int putString(String key, String value);

    String getString(String key);

    int putLong(String key, long value);

    long getLong(String key);
}
