package com.alibaba.wireless.video.shortvideo.utils;

/**
 * The visible screen size that the feed measured once (0 until then); each page of the feed is that size.
 */
public class ViewUtils {
    private static int sScreenWidth;
    private static int sScreenHeight;

    public static int getScreenWidth() {
        return sScreenWidth;
    }

    public static void setScreenWidth(int width) {
        sScreenWidth = width;
    }

    public static int getScreenHeight() {
        return sScreenHeight;
    }

    public static void setScreenHeight(int height) {
        sScreenHeight = height;
    }
}
