// Stand-in for the scanner SDK (not served): the kinds of raw decodes. Barcode subTypes are zxing's BarcodeFormat ordinals: EAN/UPC formats are product codes, the others express (parcel) codes.
package com.taobao.ma.analyze.helper;

import com.google.zxing.BarcodeFormat;
import com.taobao.ma.common.result.MaType;
import com.taobao.ma.common.result.MaWapperResult;

public class MaAnalyzeHelper {
    public static final int TYPE_QR = 0;
    public static final int TYPE_BAR = 1;

    public static boolean isBarCode(int type, int subType) {
        return type == TYPE_BAR;
    }

    /**
     * Drug codes: 20-digit Chinese drug supervision codes (starting 81, 82, 83 or 84).
     */
    public static boolean isMedicineCode(String code) {
        return code != null && code.matches("8[1-4]\\d{18}");
    }

    public static MaType getMaType(MaWapperResult result) {
        if (result.type == TYPE_QR) {
            return MaType.QR;
        }
        BarcodeFormat format = BarcodeFormat.values()[result.subType];
        switch (format) {
            case EAN_8:
            case EAN_13:
            case UPC_A:
            case UPC_E:
                return MaType.PRODUCT;
            default:
                return MaType.EXPRESS;
        }
    }
}
