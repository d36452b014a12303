package com.alibaba.wireless.microsupply.flutter;

/**
 * Starts the Flutter side once, whichever comes first: the init task or a Flutter page.
 */
public class FlutterManager {
    private static boolean sInited;

    public static synchronized void init() {
        if (sInited) {
            return;
        }
        sInited = true;
    }

    public static synchronized boolean isInited() {
        return sInited;
    }
}
