/*
 * Holds the user-tracking event name and the common and standard parameter keys as string
 * constants.
 */
package com.taobao.ma.common.constants;

public class MaConstants {
    public static final String UT_EVENT_NAME = "ma_decode";
    // UT公共参数
    public static final String UT_PARAM_KEY_UTDID = "utdid";
    public static final String UT_PARAM_KEY_APPKEY = "appkey";
    public static final String UT_PARAM_KEY_SDK_VERSION = "sdkversion";
    public static final String UT_PARAM_KEY_ONE_SDK_VERSION = "onesdkversion";

    // UT标准参数
    public static final String UT_PARAM_KEY_CONTENT = "content";
    /**
     * The barcode APIs write this same key as a literal "type".
     */
    public static final String UT_PARAM_KEY_TYPE = "type";
}
