/*
 * Keeps the observable list of wrapped feed entries for a supplier's category and enriches it with
 * benefit tags fetched asynchronously. build converts only the entries past those already shown,
 * replaces the list on page 1 and appends on later pages, then requests tags for just those new
 * entries. When the tag response arrives, modify walks the whole list and attaches each benefit it
 * matches by offerId.
 */
package com.alibaba.wireless.microsupply.supplier.detail.model;

import com.alibaba.wireless.microsupply.supplier.detail.helper.AsyncTagHelper;
import com.alibaba.wireless.microsupply.supplier.detail.helper.SingleOfferBenefit;
import com.alibaba.wireless.microsupply.supplier.detail.helper.TagResponse;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 供应商分类选择商品 对应对应viewModel层
 */
public class SupplierClazzifyGoodsModel {

    public OBListField feedList = new OBListField();

    /**
     * 将尚未展示的数据转为ViewModel，第一页替换列表，之后的页追加，再异步获取商品标签
     */
    
    public void build(SupplierClazzifyGoodsPojo supplierActivityPojo, int pageNo) {
        List<ViewModelPOJO> getList = new ArrayList<>();
        int offset = 0;
        // Later pages arrive as the merged list, so entries below the current list size are
        // already shown; with 20 shown and 40 merged, for example, indices 20 to 39 are converted.
        if (pageNo > 1) {
            offset = feedList.get().size();
        }
        if (supplierActivityPojo.getFeedList() != null) {
            for (int i = offset; i < supplierActivityPojo.getFeedList().size(); i++) {
                MyFollowOffer myFollowOffer = supplierActivityPojo.getFeedList().get(i);
                myFollowOffer.buildData();
                ViewModelPOJO viewModelPOJO = POJOBuilder.build(myFollowOffer);
                getList.add(viewModelPOJO);
            }
        }
        if (pageNo == 1) {
            feedList.set(getList);
        } else {
            feedList.addAll(getList);
        }
        // Tags are requested only for the entries built in this call.
        getOffersTag(getList);
    }

    /**
     * 获取商品的标签
     */
    private void getOffersTag(final List<ViewModelPOJO> myFollowOffers) {
        List<Long> offerIds = new ArrayList<>();
        for (ViewModelPOJO model : myFollowOffers) {
            MyFollowOffer myFollowOffer = (MyFollowOffer) (model.getPojo());
            offerIds.add(myFollowOffer.offerId);
        }
        AsyncTagHelper.asyncSetTag(offerIds, new AsyncTagHelper.TagCallBack() {
            @Override
            public void success(TagResponse tagResponse) {
                modify(tagResponse);
            }

            @Override
            public void fail() {

            }
        });
    }

    private void modify(TagResponse tagResponse) {

        // Nothing changes when the response, or its map, is missing or empty.
        if (feedList != null && tagResponse != null && tagResponse.getData() != null && tagResponse.getData().size() != 0) {

            List<ViewModelPOJO> myFollowOffers = (List<ViewModelPOJO>) feedList.get();
            for (ViewModelPOJO model : myFollowOffers) {
                MyFollowOffer tm = (MyFollowOffer) (model.getPojo());
                // Offers absent from the map keep their current benefit; for a matched offer the
                // benefit is attached and modify() is called on its wrapper.
                SingleOfferBenefit singleOfferBenefit = tagResponse.getData().get(tm.offerId);
                if (singleOfferBenefit != null) {
                    tm.singleOfferBenefit = singleOfferBenefit;
                    model.modify();
                }
            }
        }
    }
}
