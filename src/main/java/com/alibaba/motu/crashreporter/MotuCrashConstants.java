package com.alibaba.motu.crashreporter;

/**
 * 
 * MOTU Crash Monitor常量定义
 * 
 */
public class MotuCrashConstants {

    /**
     * 应用启动
     */
    public static final String APPLICATION_STARTED = "#APPLICATION_STARTED:";

    /**
     * 应用异常崩溃
     */
    public static final String APPLICATION_CRASHED = "#APPLICATION_CRASHED:";

    /**
     * 应用前台
     */
    public static final String FOREGROUND = "FOREGROUND:";

    /**
     * 应用后台
     */
    public static final String BACKGROUND = "BACKGROUND:";

    /**
     * SDK发送的一个Magic String，来唯一区分这是从Motu 的SDK发出来的
     */
    public static final String MOTU_REPORTER_SDK_SEND = "MOTU_REPORTER_SDK_2.0.0_PRIVATE_COMPRESS";

    /**
     * 老版本的发送格式
     */
    public static final String MOTU_REPORTER_SDK_SEND_OLD = "MOTU_REPORTER_SDK_2.0.0_PRIVATE";

    /**
     * ABORT SDK发送的一个Magic String，来唯一区分这是从Motu 的SDK发出来的
     */
    public static final String MOTU_ABORT_SDK_SEND = "MOTU_ANDROID_ABORT";

    /**
     * ABORT CRASHED
     */
    public static final int MOTU_ABORT_CRASHED = 0;

    /**
     * ABORT START
     */
    public static final int MOTU_ABORT_STARTED = 1;

    /**
     * ABORT CLEAN
     */
    public static final int MOTU_ABORT_CLEAN = 2;

    // ABORT 机器
    /**
     * 安卓
     */
    public static final int ANDROID = 0;

    /**
     * 安卓 Native
     */
    public static final int ANDROID_NATIVE = 1;

    /**
     * 安卓 ANR
     */
    public static final int ANDROID_ANR = 2;

    /**
     * java和jni同时采集
     */
    public static final int SEND_ALL = 3;

    /**
     * 只采集java
     */
    public static final int SEND_JAVA = 1;

    /**
     * 只采集卡顿
     */
    public static final int SEND_STUCK = 2;
}
