package com.alibaba.wireless.wangwang.core;

public class WXConfig {

    public static final String Drawable = "drawable";
    public static final int SMILE_COUNT = 99;
    /**
     * Volatile so writes on one thread reach readers on others; both start true.
     */
    public static volatile boolean isDetailVisible = true;
    public static volatile boolean isOpenH5Message = true;
    /** App key of the IM SDK; set by LoginService.initOpenIM. */
    public static String wwAppkey;
}
