/*
 * Request payload for one sku line, copied field by field from the edited sku: its spec, its
 * chosen quantity, and the unit price and unit of its current price model.
 */
package com.alibaba.wireless.microsupply.business.manifest.mtop.add;

import com.alibaba.wireless.microsupply.business.manifest.model.ManifestSkuItem;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 单次开单请求参数，可能包含多个 offer 的多条 sku
 */
@SuppressWarnings("ALL")
public class AddSkuItem implements IMTOPDataObject {
    public String type;
    public String specId;
    public long skuId;
    public long amount;
    public double price;
    public String unit;
    public String firstProp;
    public String secondProp;

    public AddSkuItem(ManifestSkuItem item) {
        type = item.type;
        specId = item.specId;
        skuId = item.skuId;
        // The quantity is the count the user selected.
        amount = item.selectCount;
        // priceModel must be non-null, or this line throws.
        price = item.priceModel.price;
        unit = item.priceModel.unit;
        firstProp = item.firstProp;
        secondProp = item.secondProp;
    }
}
