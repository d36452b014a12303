/*
 * String constants for the QR and profile screens: bundle keys for a title, profile name, picture,
 * QR content and tribe id, plus URL prefixes whose final query parameter is left open for a value
 * to be appended.
 */
package com.alibaba.wireless.wangwang.ui2.qr;

public class QrConstant {
    // bundle Key
    public static final String QR_TITLE = "titlebar_title";

    /**
     * profile_name
     */
    public static final String QR_PROFILE_NAME = "profile_name";

    /**
     * profile_pic
     */
    public static final String QR_PROFILE_PIC = "profile_pic";

    /**
     * profile_qr
     */
    public static final String QR_PROFILE_QR = "profile_qr";

    /**
     * tribe_id 群组的唯一标识
     */
    public static final String QR_TRIBE_ID = "tribe_id";

    // OpenURL的前缀
    /**
     * 旺旺群二维码 的 URL前缀
     */
    public static final String QR_TRIBE_PREFIX = "http://chat.example/tribe/detail.html?id=";

    public static final String QR_USER_PREFIX = "http://chat.example/contact/detail.html?id=";

    /**
     * A URL appended after entry_url that contains & or ? is read as extra parameters unless it is
     * encoded first.
     */
    public static final String QR_MA_PREFIX = "http://scan.example/wap.html?entry_url=";

    public static final String QR_HTTP_IMG = "http://qr.example/img?type=ali&w=420&h=420&el=m&text=";
}
