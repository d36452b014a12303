/*
 * Shared constants: three page identifier strings, intent action strings for the SKU selection
 * screen and its button source, and the int codes 0, 1 and 2 that pick which SKU action applies.
 */
package com.alibaba.wireless.microsupply.detail.util;

public class Constant {

    //1688 Uniform
    public static String DETAIL = "cyb_detail";
    public static String PRODUCT = "cyb_product";
    public static String CONSIGN = "cyb_consign";

    //sku plugin
    public static final String ACTION_SKU_SELECT = "android.alibaba.action.microsupply.skuselectactivity";
    public static final String ACTION_SKU_BTN_FROM = "com.alibaba.wireless.microsupply.business.sku.ACTION_BTN_FROM";

    /**
     * Manifest, buy and both are mutually exclusive codes, so exactly one of these values is
     * passed.
     */
    public static final int ACTION_SKU_MANIFEST = 0;
    public static final int ACTION_SKU_BUY = 1;
    public static final int ACTION_SKU_BOTH = 2;
}
