/*
 * Records per key whether a request is loading or finished in one process-wide ConcurrentHashMap
 * that never drops entries. A key never set reports false from contains and every is-method.
 */
package com.alibaba.mobileim.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * State of requests by key, so a request still loading is not sent twice.
 */
public class IMRequestStatusUtil {

    private static final int START = 0;
    private static final int LOADING = 1;
    private static final int FINISH = 2;

    /**
     * ConcurrentHashMap rejects null keys, so a null key throws NullPointerException from every
     * method.
     */
    private static final Map<String, Integer> sStatus = new ConcurrentHashMap<String, Integer>();

    public static boolean contains(String key) {
        return sStatus.containsKey(key);
    }

    public static void setLoadStatus(String key) {
        sStatus.put(key, LOADING);
    }

    public static void setFinishStatus(String key) {
        sStatus.put(key, FINISH);
    }

    public static boolean isStart(String key) {
        // s is unboxed for the comparison, so the null check must come first.
        Integer s = sStatus.get(key);
        return s != null && s == START;
    }

    public static boolean isLoading(String key) {
        Integer s = sStatus.get(key);
        return s != null && s == LOADING;
    }

    public static boolean isFinish(String key) {
        Integer s = sStatus.get(key);
        return s != null && s == FINISH;
    }
}
