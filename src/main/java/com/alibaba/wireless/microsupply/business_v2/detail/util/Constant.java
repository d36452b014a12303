/*
 * Three public static string values; they are not final, so any caller can reassign them.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.util;

public class Constant {
    public static String PRODUCT = "cyb_product";
    public static String CONSIGN = "cyb_consign";
    public static String DETAIL = "cyb_detail";
}
