/*
 * One SKU line of an offer: its identifiers, the ordered amount and the amount on sale, unit
 * price, unit, type, two property labels and status.
 */
package com.alibaba.wireless.microsupply.business.manifest.mtop.list;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SkuItem implements IMTOPDataObject {
    public long skuId;
    public String specId;
    public long amount;
    public long amountOnSale;
    public double price;
    public String unit;
    public String type;
    public String firstProp;
    public String secondProp;
    public int status;
}
