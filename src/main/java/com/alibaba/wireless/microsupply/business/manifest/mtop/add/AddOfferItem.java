/*
 * Request payload for one offer: its id, freight template id, head image path, and one
 * purchase-detail entry per sku, converted in the offer's own order.
 */
package com.alibaba.wireless.microsupply.business.manifest.mtop.add;

import com.alibaba.wireless.microsupply.business.manifest.model.ManifestSkuItem;
import com.alibaba.wireless.microsupply.business.manifest.model.edit.ManifestEditOfferItem;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

@SuppressWarnings("ALL")
public class AddOfferItem implements IMTOPDataObject {

    public long offerId;
    public long freightId;
    public String offerImg;
    public List<AddSkuItem> buyDetails = new ArrayList<>();

    public AddOfferItem(ManifestEditOfferItem item) {
        offerId = item.offerId;
        freightId = item.freightId;
        // The image comes from the offer's mHeadPath.
        offerImg = item.mHeadPath;
        // An offer with no skus gives an empty buyDetails list, not null.
        for (ManifestSkuItem sku : item.data) {
            buyDetails.add(new AddSkuItem(sku));
        }
    }
}
