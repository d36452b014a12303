/*
 * Holds the observable list of wrapped offers for a supplier's category page. build wraps each
 * MyFollowOffer in a ViewModelPOJO and either replaces the list for page 1 or appends for later
 * pages. It then requests benefit tags asynchronously for just those new offers. When the tags
 * arrive, modify attaches each benefit to its matching offer and notifies the wrapper.
 */
package com.alibaba.wireless.microsupply.business.detail.model.supplier;

import com.alibaba.wireless.microsupply.business.homepage.model.MyFollowOffer;
import com.alibaba.wireless.microsupply.helper.tag.AsyncTagHelper;
import com.alibaba.wireless.microsupply.helper.tag.SingleOfferBenefit;
import com.alibaba.wireless.microsupply.helper.tag.TagResponse;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import java.util.ArrayList;
import java.util.List;

public class SupplierClazzifyGoodsModel {
    public OBListField feedList = new OBListField();

    public void build(SupplierClazzifyGoodsPojo pojo,int pageNo){
        List<ViewModelPOJO> feeds = new ArrayList<>();
        // For later pages, building starts at the current list size. For example, with 20 items
        // shown and a pojo holding 35, only indices 20 to 34 are built. This relies on the list
        // having been set by an earlier page.
        int offset = 0;
        if(pageNo > 1)
            offset = feedList.get().size();
        if(pojo.getFeedList() != null){
            for (int i= offset; i<pojo.getFeedList().size(); i++) {
                MyFollowOffer feed = pojo.getFeedList().get(i);
                feed.buildData();
                feeds.add(POJOBuilder.build(feed));
            }
        }
        // Page 1 replaces the whole list; any other page number appends.
        if(pageNo == 1){
            feedList.set(feeds);
        }else{
            feedList.addAll(feeds);
        }
        getOffersTag(feeds);
    }

    private void getOffersTag(List<ViewModelPOJO> items) {
        List<Long> ids = new ArrayList<>();
        for (ViewModelPOJO p : items) {
            MyFollowOffer offer = (MyFollowOffer)p.getPojo();
            ids.add(offer.offerId);
        }

        AsyncTagHelper.asyncSetTag(ids, new AsyncTagHelper.TagCallBack() {
            @Override
            public void success(TagResponse response) {
                modify(response);
            }

            // On failure the offers simply keep no benefit tag.
            @Override
            public void fail() {
            }
        });
    }

    private void modify(TagResponse response) {
        // Scans the whole list, not only the newest page; offers whose id is missing from the
        // response are left as they are.
        if (feedList == null || response == null || response.getData() == null || response.getData().size() == 0) {
            return;
        }
        for (Object item : feedList.get()) {
            ViewModelPOJO pojoItem = (ViewModelPOJO) item;
            MyFollowOffer feedModel = (MyFollowOffer) pojoItem.getPojo();
            SingleOfferBenefit singleOfferBenefit = response.getData().get(feedModel.offerId);
            if (singleOfferBenefit != null) {
                feedModel.singleOfferBenefit = singleOfferBenefit;
                pojoItem.modify();
            }
        }
    }
}
