/*
 * Builds the per-receiver part of a manifest edit request: the address id, the area code and the
 * changed offers. The one-argument constructor takes everything from edit-mode selections. The
 * three-argument constructor and modifyOffer record single SKU edits and merge edits to the same
 * offer into one ModifyOffer. modified reports whether the receiver has anything to send.
 */
package com.alibaba.wireless.microsupply.business.manifest.mtop.modify;

import com.alibaba.wireless.microsupply.business.manifest.model.ManifestOfferItem;
import com.alibaba.wireless.microsupply.business.manifest.model.ManifestReceiverItem;
import com.alibaba.wireless.microsupply.business.manifest.model.ManifestSkuItem;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ModifyReceiver implements IMTOPDataObject {

    public long addressId;
    public long areaCode;
    public boolean needDelete;
    public List<ModifyOffer> operateOffers = new ArrayList<ModifyOffer>();

    /**
     * A selected receiver becomes a delete with no offers. Otherwise only offers whose ModifyOffer
     * reports a change are kept, so unselected offers are left out.
     */
    public ModifyReceiver(ManifestReceiverItem receiver) {
        addressId = receiver.result.addressId;
        areaCode = receiver.result.areaCode;
        if(receiver.select) {
            needDelete = true;
        } else {
            needDelete = false;
            for (ManifestOfferItem manifestOfferItem : receiver.data) {
                ModifyOffer modifyOffer = new ModifyOffer(manifestOfferItem);
                if (modifyOffer.modified()) {
                    operateOffers.add(modifyOffer);
                }
            }
        }
    }

    public ModifyReceiver(ManifestReceiverItem receiver, ManifestOfferItem manifestOfferItem, ManifestSkuItem skuItem) {
        needDelete = false;
        addressId = receiver.result.addressId;
        areaCode = receiver.result.areaCode;
        addModifyOffer(manifestOfferItem, skuItem);
    }

    /**
     * Does nothing once the receiver is marked for deletion. An existing entry with the same
     * offerId takes the SKU edit; otherwise a new full-SKU ModifyOffer is added, so each offerId
     * appears at most once through this path.
     */
    public void modifyOffer(ManifestOfferItem manifestOfferItem, ManifestSkuItem skuItem) {
        if (needDelete) {
            return;
        }
        boolean modifyed = false;
        for (ModifyOffer offer : operateOffers) {
            if (offer.offerId == manifestOfferItem.offerId) {
                // an offer already marked for deletion is left as it is
                if (!offer.needDelete) {
                    offer.modifySku(skuItem);
                }
                modifyed = true;
                break;
            }
        }

        if (!modifyed) {
            addModifyOffer(manifestOfferItem, skuItem);
        }
    }

    public void addModifyOffer(ManifestOfferItem manifestOfferItem, ManifestSkuItem skuItem) {
        ModifyOffer offer = new ModifyOffer(manifestOfferItem, skuItem);
        operateOffers.add(offer);
    }

    /**
     * True for a receiver delete or when at least one offer entry was recorded.
     */
    public boolean modified() {
        return needDelete || operateOffers.size() > 0;
    }
}
