/*
 * Turns pages of forwarded offers into bindable rows, then enriches those rows with trade tags
 * fetched asynchronously. build fills or extends the observable list and passes the new rows to
 * getOffersTag. When the tag request succeeds, modify writes each returned benefit onto every
 * matching row currently shown. headVisible is bound to the view and is switched on in select
 * mode.
 */
package com.alibaba.wireless.microsupply.feed.old;

import android.view.View;

import com.alibaba.wireless.microsupply.supplier.detail.helper.AsyncTagHelper;
import com.alibaba.wireless.microsupply.supplier.detail.helper.SingleOfferBenefit;
import com.alibaba.wireless.microsupply.supplier.detail.helper.TagResponse;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

public class OldMyFordwardList {

    /**
     * Observable rows bound to the list view; each row wraps an OldMyForwardOffer, which modify
     * and the model's paging helpers cast back out.
     */
    public OBListField list = new OBListField();
    @UIField(bindKey = "headVisible")
    public Integer headVisible = View.GONE;

    /**
     * An offsetTime of 0 means a first page, so the list is replaced; otherwise data.forwardList
     * is read as the cumulative list and the already-shown prefix is skipped, which matches
     * mergePage appending each new page onto the old one. Example: 20 rows shown and 35 entries
     * arrive, so entries 20 to 34 are appended. The mode is copied onto each offer before it is
     * wrapped.
     */
    public void build(OldForwardResponseData data, int mode, long offsetTime) {
        List<ViewModelPOJO> pojoList = new ArrayList<>();
        int fromIndex = 0;
        // when loading more, only items past the ones already shown are new
        if (offsetTime != 0) {
            fromIndex = list.get().size();
        }
        if (data != null && data.forwardList != null) {
            for (int i = fromIndex; i < data.forwardList.size(); i++) {
                OldMyForwardOffer offer = data.forwardList.get(i);
                offer.mode = mode;
                pojoList.add(POJOBuilder.build(offer));
            }
        }
        if (offsetTime == 0) {
            list.set(pojoList);
        } else {
            list.addAll(pojoList);
        }
        // Nothing here sets it back to GONE, so once shown the header stays visible for this
        // object.
        if(mode == OldMyForwardFrag.MODE_SELECT){
          headVisible = View.VISIBLE;
        }
        //获取并刷新交易标签
        getOffersTag(pojoList);
    }

    /**
     * Only the rows of the current batch are queried, and offers with a nonzero isDelete or isDown
     * flag are left out. A failed lookup is ignored, so those rows simply keep no tag.
     */
    private void getOffersTag(List<ViewModelPOJO> forwardOfferList) {
        List<Long> offerIds = new ArrayList<>();
        for (ViewModelPOJO pojo : forwardOfferList) {
            OldMyForwardOffer offer = (OldMyForwardOffer) pojo.getPojo();
            if (offer.isDelete == 0 && offer.isDown == 0) {
                offerIds.add(offer.offerId);
            }
        }
        AsyncTagHelper.asyncSetTag(offerIds, new AsyncTagHelper.TagCallBack() {
            @Override
            public void success(TagResponse data) {
                modify(data);
            }

            @Override
            public void fail() {

            }
        });
    }

    /**
     * Walks the whole current list, not just the new batch, and attaches the benefit keyed by each
     * row's offerId; rows with no entry keep whatever benefit they had. Returns early when the
     * result is missing or empty.
     */
    private void modify(TagResponse data) {
        if (list == null || data == null || data.getData() == null || data.getData().size() == 0) {
            return;
        }
        List<ViewModelPOJO> currentList = (List<ViewModelPOJO>) list.get();
        for (ViewModelPOJO pojo : currentList) {
            OldMyForwardOffer offer = (OldMyForwardOffer)pojo.getPojo();
            SingleOfferBenefit singleOfferBenefit = data.getData().get(offer.offerId);
            if (singleOfferBenefit != null) {
                offer.singleOfferBenefit = singleOfferBenefit;
                pojo.modify();
            }

        }
    }
}
