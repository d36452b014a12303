// Stand-in for the scanner SDK (not served): the kinds of code a scan can yield.
package com.taobao.ma.common.result;

public enum MaType {
    QR, PRODUCT, MEDICINE, EXPRESS, GEN3, TB_ANTI_FAKE
}
