/*
 * Holds five string constants for other classes to share; four are final, while MA_ACTIVITY_INTENT
 * is a plain static field any code can reassign.
 */
package com.alibaba.wireless.ma;

public class MaConstant {

    public static final String QRCODE_VALUE = "codeValue";
    public static final String QRCODE_OUTSIDE = "fromOutside";
    public static final String BARCODE_RESULT = "barcode_result";
    public static final String ACTION_BAROCDE_DECOCE = "action_barcode_decode";

    public static String MA_ACTIVITY_INTENT = "android.alibaba.action.capturecode";
}
