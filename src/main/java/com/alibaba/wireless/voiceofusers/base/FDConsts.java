/*
 * Integer codes stored in shared preferences for the feature switch and the mode, where -1 means
 * never written, plus the screenshot flag file suffix.
 */
package com.alibaba.wireless.voiceofusers.base;

public class FDConsts {

    // SharePreference get/set value.
    public static final int MODE_INIT = -1;
    public static final int MODE_INNER = 0;
    public static final int MODE_ONLINE = 1;

    public static final int FLAG_INIT = -1;
    public static final int FLAG_CLOSED = 0;
    public static final int FLAG_OPENED = 1;

    public static final String SCREENSHOT_FLAG_SUFFIX = ".img";//图片Flag后缀

}
