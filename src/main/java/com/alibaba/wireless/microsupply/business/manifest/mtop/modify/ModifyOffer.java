/*
 * Builds the per-offer part of a manifest edit request from the screen model. The one-argument
 * constructor turns edit-mode selections into either a whole-offer delete or a list of SKUs. The
 * two-argument constructor rebuilds the full SKU list with one edited SKU swapped in. modifySku
 * later updates or appends amounts, and modified tells callers whether the offer needs sending.
 */
package com.alibaba.wireless.microsupply.business.manifest.mtop.modify;

import com.alibaba.wireless.microsupply.business.manifest.model.ManifestOfferItem;
import com.alibaba.wireless.microsupply.business.manifest.model.ManifestSkuItem;
import com.alibaba.wireless.microsupply.business.manifest.mtop.add.AddSkuItem;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ModifyOffer implements IMTOPDataObject {

    public long offerId;
    public long proxyOrderlistId;
    public String supplierLoginId;
    public List<AddSkuItem> buyDetails = new ArrayList<AddSkuItem>();
    public boolean needDelete;

    /**
     * A selected offer becomes a delete. Otherwise, if any SKU is selected, buyDetails gets every
     * unselected SKU: with A, B and C and only B selected, it holds A and C. If no SKU is
     * selected, the list stays empty and modified() is false.
     */
    public ModifyOffer(ManifestOfferItem manifestOfferItem) {
        this.offerId = manifestOfferItem.offerId;
        this.proxyOrderlistId = manifestOfferItem.proxyOrderlistId;
        this.supplierLoginId = manifestOfferItem.loginId;
        if(manifestOfferItem.select) {
            needDelete = true;
        } else {
            boolean selectSku = false;
            needDelete = false;
            for(ManifestSkuItem oto : manifestOfferItem.editData) {
                if(oto.select) {
                    selectSku = true;
                    break;
                }
            }

            if(selectSku) {
                for(ManifestSkuItem oto : manifestOfferItem.editData) {
                    if(!oto.select) {
                        buyDetails.add(new AddSkuItem(oto));
                    }
                }
            }
        }
    }

    /**
     * Copies every SKU in editData but uses the passed item for the matching skuId, so the request
     * carries the offer's full SKU list.
     */
    public ModifyOffer(ManifestOfferItem manifestOfferItem, ManifestSkuItem manifestSkuItem) {
        needDelete = false;
        this.offerId = manifestOfferItem.offerId;
        this.proxyOrderlistId = manifestOfferItem.proxyOrderlistId;
        this.supplierLoginId = manifestOfferItem.loginId;
        for (ManifestSkuItem sku : manifestOfferItem.editData) {
            if (sku.skuId == manifestSkuItem.skuId) {
                buyDetails.add(new AddSkuItem(manifestSkuItem));
            } else {
                buyDetails.add(new AddSkuItem(sku));
            }
        }
    }

    /**
     * Matches on skuId and sets that entry's amount to selectCount, or appends a new entry if none
     * matches.
     */
    public void modifySku(ManifestSkuItem skuItem) {
        boolean haveIt = false;
        for(AddSkuItem detail : buyDetails) {
            if(detail.skuId == skuItem.skuId) {
                detail.amount = skuItem.selectCount;
                haveIt = true;
                break;
            }
        }

        if(!haveIt) {
            buyDetails.add(new AddSkuItem(skuItem));
        }
    }

    public boolean modified() {

        return needDelete || buyDetails.size() > 0;
    }

}
