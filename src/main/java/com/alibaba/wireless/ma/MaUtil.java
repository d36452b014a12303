/*
 * Starts the scanning screen, or the parse screen, with the scanned code and its from-outside flag
 * passed as intent extras.
 */
package com.alibaba.wireless.ma;

import android.content.Context;
import android.content.Intent;

public class MaUtil {
    public static void startCaptureCode(Context context) {
        context.startActivity(new Intent(context, MaActivity.class));
    }

    public static void startCaptureCodeParse(Context context, String codeValue) {
        startCaptureCodeParse(context, codeValue, false);
    }


    /**
     * The parse screen reads both extras in onCreate; the two-argument overload passes false for
     * fromOutside.
     */
    public static void startCaptureCodeParse(Context context, String codeValue, boolean fromOutside) {
        Intent intent = new Intent();
        intent.putExtra(MaConstant.QRCODE_VALUE, codeValue);
        intent.putExtra(MaConstant.QRCODE_OUTSIDE, fromOutside);
        intent.setClass(context, CaptureCodeResultParseActivity.class);
        context.startActivity(intent);
    }
}
