/*
 * Produces a stable non-negative 64-bit hash of the device UTDID with the prefix "UCP_", shared
 * through a lazily created holder singleton. The id is looked up again on each call until it is
 * non-empty. The hash is computed once under double-checked locking and then reused; 0 is returned
 * while no id is available.
 */
package com.taobao.android.ucp.util;

import android.text.TextUtils;

import com.alibaba.analytics.utils.UTMCDevice;
import com.taobao.android.behavix.BehaviX;

public class UtDidHash {
    /**
     * volatile so the unlocked null check in getHashCode sees a fully written value from another
     * thread.
     */
    private volatile Long hashCode = null;
    private final Object lockObj = new Object();

    private UtDidHash() {

    }

    private static class HOLDER {
        private static final UtDidHash INSTANCE = new UtDidHash();
    }

    public static UtDidHash getInstance() {
        return HOLDER.INSTANCE;
    }

    /**
     * Not cached while empty, so a later call can still pick up an id that was unavailable
     * earlier.
     */
    private String utdid;

    public long getHashCode() {

        if (TextUtils.isEmpty(utdid)) {
            utdid = getUtdid();
        }

        if (TextUtils.isEmpty(utdid)) {
            // Returns 0 without storing it, so the real hash is computed once the id becomes
            // readable.
            return 0L;
        }

        if (hashCode == null) {
            synchronized (lockObj) {
                if (hashCode == null) {
                    String hashStr = "UCP_" + utdid;
                    hashCode = hash(hashStr);
                }
            }
        }
        return hashCode;
    }

    /**
     * Uses the String.hashCode polynomial in long arithmetic. Overflow wraps, and the final mask
     * clears the sign bit, so the result lies in 0..Long.MAX_VALUE. Example: "ab" gives 31*97+98 =
     * 3105.
     */
    public static long hash(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        final int len = str.length();
        long hash = 0;
        int i;

        char[] chars = str.toCharArray();

        for (i = 0; i < len; i++) {
            hash = 31 * hash + chars[i];
        }
        hash = hash & 0x7fffffffffffffffL;
        return hash;

    }

    private static String getUtdid() {
        String utdid = "";
        try {
            // A missing key yields null, and any thrown error leaves the empty string; getHashCode
            // treats both as no id.
            utdid = (String) UTMCDevice.getDeviceInfo(BehaviX.getApplication()).get("UTDID");

        } catch (Throwable e) {
            // fall back to an empty utdid
        }

        return utdid;

    }
}
