package com.alibaba.wireless.widget.layout;

/**
 * Unread message counts that the title bar's Wangwang menu entry shows.
 */
public class WWDataChangeController {
    private static int sNoRedPointNum;
    private static int sRedPointNum;

    public static int getNoRedPointNum() {
        return sNoRedPointNum;
    }

    public static int getRedPointNum() {
        return sRedPointNum;
    }
}
