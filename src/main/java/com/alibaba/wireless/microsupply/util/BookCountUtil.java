/*
 * Tracks how many units a user has selected for each SKU against how many can be booked, and
 * rejects any change that would go below zero or above that limit. An instance is built in one of
 * two ways. Built for a single offer from a SkuOfferModel, it fills offerBookCount. Built for a
 * whole manifest, it fills offerBookList keyed by offerId. The other field stays null, so only the
 * matching family of methods can be called: skuId-only for a single offer, offerId plus specId for
 * a manifest. Each call passes from the util to an OfferBookCount, which looks up a SkuBookCount
 * by id.
 */
package com.alibaba.wireless.microsupply.util;

import android.support.v4.util.ArrayMap;

import com.alibaba.wireless.microsupply.business.manifest.mtop.list.ManifestResponseData;
import com.alibaba.wireless.microsupply.business.manifest.mtop.list.OfferItem;
import com.alibaba.wireless.microsupply.business.manifest.mtop.list.ReceiverItem;
import com.alibaba.wireless.microsupply.business.manifest.mtop.list.SkuItem;
import com.alibaba.wireless.microsupply.business.sku.model.SkuBOInfoMap;
import com.alibaba.wireless.microsupply.business.sku.model.SkuBOModel;
import com.alibaba.wireless.microsupply.business.sku.model.SkuOfferModel;

public class BookCountUtil {
    public OfferBookCount offerBookCount;
    public ArrayMap<Long, OfferBookCount> offerBookList;

    public BookCountUtil(SkuOfferModel skuOfferModel) {
        this.offerBookCount = new OfferBookCount(skuOfferModel);
    }

    /**
     * Walks every offer of every receiver. If the same offerId appears under two receivers, the
     * later offer's counts replace the earlier ones in the map.
     */
    public BookCountUtil(ManifestResponseData data) {
        this.offerBookList = new ArrayMap<>();
        for (ReceiverItem receiverItem : data.resultList) {
            for (OfferItem offerItem : receiverItem.offerViewItems) {
                OfferBookCount offerBookCount = new OfferBookCount(offerItem);
                offerBookList.put(offerItem.offerId, offerBookCount);
            }
        }
    }

    /**
     * The offerId must be present in the manifest; otherwise get returns null and the call throws.
     * The specId is used as the SKU id key.
     */
    public boolean increase(long offerId, long specId, long count) {
        return offerBookList.get(offerId).increase(specId, count);
    }

    public boolean decrease(long offerId, long specId, long count) {
        return offerBookList.get(offerId).decrease(specId, count);
    }

    public boolean valid(long offerId, long specId) {
        return offerBookList.get(offerId).valid(specId);
    }

    public boolean increase(long skuId, long count) {
        return offerBookCount.increase(skuId, count);
    }

    public boolean decrease(long skuId, long count) {
        return offerBookCount.decrease(skuId, count);
    }

    public boolean valid(long skuId) {
        return offerBookCount.valid(skuId);
    }


    public static class OfferBookCount {
        public long canBookCount;
        public ArrayMap<Long, SkuBookCount> skuMap;

        /**
         * The offer-level canBookCount is the sum of each SKU's amountOnSale; for example, SKUs
         * with 3 and 5 give 8. Increase and decrease never change it afterwards.
         */
        public OfferBookCount(OfferItem offerItem) {
            skuMap = new ArrayMap<>();
            for (SkuItem skuItem : offerItem.buyDetails) {
                SkuBookCount skuBookCount = new SkuBookCount(skuItem.amountOnSale);
                skuMap.put(skuItem.skuId, skuBookCount);
                this.canBookCount += skuBookCount.getCanBookCount();
            }
        }

        /**
         * Here the offer total comes straight from the model rather than from summing the SKUs.
         */
        public OfferBookCount(SkuOfferModel skuOfferModel) {
            skuMap = new ArrayMap<>();
            this.canBookCount = skuOfferModel.getCanBookedAmount();
            for (SkuBOModel skuBOModel : skuOfferModel.getSkuBOModels()) {
                for (SkuBOInfoMap skuBOInfoMap : skuBOModel.getSkuItems()) {
                    SkuBookCount skuBookCount = new SkuBookCount(skuBOInfoMap.getSkuInfo().getCanBookCount());
                    skuMap.put(skuBOInfoMap.getSkuInfo().getSkuId(), skuBookCount);
                }
            }
        }

        /**
         * An unknown skuId returns false rather than throwing.
         */
        public boolean increase(long skuId, long count) {
            SkuBookCount skuBookCount = skuMap.get(skuId);
            return skuBookCount != null && skuBookCount.increase(count);
        }

        public boolean decrease(long skuId, long count) {
            SkuBookCount skuBookCount = skuMap.get(skuId);
            return skuBookCount != null && skuBookCount.decrease(count);
        }

        public boolean valid(long skuId) {
            SkuBookCount skuBookCount = skuMap.get(skuId);
            return skuBookCount != null && skuBookCount.valid();
        }
    }

    public static class SkuBookCount {
        public long canBookCount;
        public long selectCount;

        public SkuBookCount(long canBookCount) {
            this.canBookCount = canBookCount;
        }

        public long getCanBookCount() {
            return canBookCount;
        }

        /**
         * With canBookCount 5 and selectCount 3, increase(2) succeeds and reaches 5. A following
         * increase(1) fails and leaves selectCount at 5.
         */
        public boolean increase(long count) {
            if (selectCount + count <= canBookCount) {
                selectCount += count;
                return true;
            }
            return false;
        }

        /**
         * Refuses to go below zero: with selectCount 1, decrease(2) returns false and changes
         * nothing.
         */
        public boolean decrease(long count) {
            if (selectCount - count >= 0) {
                selectCount -= count;
                return true;
            }
            return false;
        }

        /**
         * True while at least one more unit can be selected. At 5 of 5 it is false, and a SKU with
         * zero bookable units is never valid.
         */
        public boolean valid() {
            return selectCount < canBookCount;
        }
    }
}
