/*
 * Holds the barcode tracking key and the online and debug base URLs for barcode landing pages.
 */
package com.taobao.ma.bar.common.constants;

public class MaBarConstants {
    public static final String UT_PARAM_KEY_BARCODE = "barcode";
    public static final String BARCODE_SHOPPING_URL_OL = "http://h5.m.market.example/qrbuy/sdk.html";
    public static final String BARCODE_SHOPPING_URL_WAP = "http://h5.wapa.market.example/qrbuy/sdk.html";
}
