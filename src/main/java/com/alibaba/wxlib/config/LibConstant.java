package com.alibaba.wxlib.config;

/**
 * Constants of the base library.
 */
public class LibConstant {
    /**
     * Name of the native library of the push/IM transport that CallJNI loads.
     */
    public static final String INET_SO = "inet";
}
