/*
 * Integer states for a SKU check, running from NONE at -1 through NORMAL and SELECT up to DISABLE
 * at 2.
 */
package com.alibaba.wireless.microsupply.business.order.model.sku;

public class SkuCheckEnum {
    public static final  int DISABLE = 2;
    public static final int SELECT = 1;
    public static final  int NORMAL = 0;
    public static final int NONE = -1;
}
