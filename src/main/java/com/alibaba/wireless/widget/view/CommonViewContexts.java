/*
 * Type keys shared with CommonViewManager.register and get. The static block there registers a
 * view class for each key except SCREEN_POP.
 */
package com.alibaba.wireless.widget.view;

/**
 * Types of the common views that CommonViewManager makes.
 */
public class CommonViewContexts {
    public static final String LOADING = "loading";
    public static final String NO_DATA = "no_data";
    public static final String NO_NET = "no_net";
    public static final String GPS_FAILED = "gps_failed";
    public static final String GPS_NO_OPEN = "gps_no_open";
    public static final String SCREEN_POP = "screen_pop";
}
