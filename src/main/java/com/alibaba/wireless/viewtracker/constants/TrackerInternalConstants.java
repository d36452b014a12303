/*
 * Shared tracker constants: two trigger kinds, an argument-id placeholder string and a log tag.
 */
package com.alibaba.wireless.viewtracker.constants;

public class TrackerInternalConstants {

    public static final int TRIGGER_VIEW_CHANGED = 0; //全局监听触发类型1
    public static final int TRIGGER_WINDOW_CHANGED = 1; //全局监听触发类型2

    public static final String ARGS_ID_SPECIFIER = "#argsID#";

    public static final String TAG = "ViewTracker";
}
