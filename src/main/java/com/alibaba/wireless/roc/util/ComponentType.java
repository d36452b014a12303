/*
 * Holds the three string tags that name component kinds: rx, weex and native.
 */
package com.alibaba.wireless.roc.util;

public class ComponentType {
    public static final String RX_COMPONENT = "rx";
    public static final String WEEX_COMPONENT = "weex";
    public static final String NATIVE_COMPONENT = "native";
}
