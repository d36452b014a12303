/*
 * Request payload for one supplier's order. It copies the supplier login id and the carriage fee
 * and converts each offer, so the request nests supplier, then offers, then skus.
 */
package com.alibaba.wireless.microsupply.business.manifest.mtop.add;

import com.alibaba.wireless.microsupply.business.manifest.model.edit.ManifestEditOfferItem;
import com.alibaba.wireless.microsupply.business.manifest.model.edit.ManifestEditSupplierItem;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 单次开单请求参数，可能包含多个 offer
 */
public class AddManifestItem implements IMTOPDataObject {
    public String supplierLoginId;
    public double freightFee;
    public List<AddOfferItem> offers = new ArrayList<>();

    public AddManifestItem(ManifestEditSupplierItem item) {
        supplierLoginId = item.loginId;
        // Read from the group's ShopPrice, so price must be non-null.
        freightFee = item.price.carriage;
        for (ManifestEditOfferItem offer : item.data) {
            offers.add(new AddOfferItem(offer));
        }
    }
}
