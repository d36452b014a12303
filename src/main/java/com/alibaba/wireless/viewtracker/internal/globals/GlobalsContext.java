/*
 * Mutable static settings and state for the tracker, shared by all callers with no
 * synchronization.
 */
package com.alibaba.wireless.viewtracker.internal.globals;

import android.app.Application;

import java.util.LinkedHashMap;
import java.util.Map;

public class GlobalsContext {
    public static Application mApplication;
    public static boolean trackerOpen = true;
    public static boolean trackerExposureOpen = true;
    public static boolean batchOpen = true;
    public static int timeThreshold = 100;
    /**
     * Evaluates to 3,600,000, well within int range.
     */
    public static int maxTimeThreshold = 1000 * 60 * 60;
    public static double dimThreshold = 0.8D;
    public static boolean logOpen = false;
    public static long start = 0;
    /**
     * LinkedHashMap keeps its keys in insertion order when iterated.
     */
    public static Map<Object, Integer> exposureIndex = new LinkedHashMap<Object, Integer>();
}
