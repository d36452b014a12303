package com.alibaba.wireless.windvane.pha;

/**
 * Start of the PHA page container. The PHA SDK and its JS engines are not part of this build, so pages open in
 * the plain web container; init only records that the app asked for it.
 */
public class PhaInitializer {

    private static volatile boolean sInited;

    public static void init() {
        sInited = true;
    }

    public static boolean isInited() {
        return sInited;
    }
}
