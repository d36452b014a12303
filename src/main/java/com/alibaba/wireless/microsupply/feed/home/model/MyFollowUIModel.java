/*
 * Backs the follow feed screen: list holds one ViewModelPOJO per offer, with banner and notice
 * data and their visibility alongside. build prepares each offer of a response page, wraps it with
 * POJOBuilder, and either replaces or extends list. It then starts an asynchronous tag request for
 * that page's offer ids. When the request succeeds, modify attaches each returned
 * SingleOfferBenefit to the matching offers across the whole list and asks each changed wrapper to
 * refresh.
 */
package com.alibaba.wireless.microsupply.feed.home.model;

import android.view.View;

import com.alibaba.wireless.microsupply.feed.home.mtop.FollowResponseData;
import com.alibaba.wireless.microsupply.supplier.detail.helper.AsyncTagHelper;
import com.alibaba.wireless.microsupply.supplier.detail.helper.SingleOfferBenefit;
import com.alibaba.wireless.microsupply.supplier.detail.helper.TagResponse;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

public class MyFollowUIModel {
    /**
     * Observable list of ViewModelPOJO<MyFollowOffer>, whose items MyFollowModel reads directly.
     */
    public OBListField list;

    @UIField
    public List<FollowResponseData.BannerData> bannerData;
    public OBField<Integer> bannerVisible = new OBField<>(View.GONE);
    @UIField
    public List<FollowResponseData.NoticeData> noticeData;
    public OBField<Integer> noticeVisible = new OBField<>(View.GONE);

    public MyFollowUIModel() {
        list = new OBListField();
    }

    public void build(FollowResponseData followResponseData, long offset) {

        List<ViewModelPOJO> viewModelPOJOS = new ArrayList<>();
        int begin = 0;
        // With a nonzero cursor the loop skips the first list.size() entries, which relies on
        // feedList holding earlier pages first, as MyFollowModel.mergePage builds it. For example,
        // 20 items already shown and a feedList of 35 yield 15 new wrappers.
        if (offset != 0) {
            begin = list.get().size();
        }
        if (followResponseData.feedList != null) {
            for (int i = begin; i < followResponseData.feedList.size(); i++) {
                MyFollowOffer offer = followResponseData.feedList.get(i);
                // Non-video offers that claim more than 9 images get "" entries up to imgCount;
                // for example, imgCount 12 with 9 URLs adds 3 blanks. Nothing is removed when
                // there are already enough.
                if (offer.mediaType != MyFollowOffer.TYPE_VIDEO && offer.imgCount > 9 && offer.images != null) {
                    int currentSize = offer.images.size();
                    for (int j = 0; j < offer.imgCount - currentSize; j++) {
                        offer.images.add("");
                    }
                }
                // Pinning is cleared for every entry, so getTopShow reports "gone".
                offer.top = 0;
                offer.buildData();
                ViewModelPOJO<MyFollowOffer> viewModelPOJO = POJOBuilder.build(offer);
                viewModelPOJOS.add(viewModelPOJO);
            }
        }

        if (offset == 0) {
            list.set(viewModelPOJOS);
        } else {
            list.addAll(viewModelPOJOS);
        }

        // A response without banners or notices keeps the previous ones.
        if (followResponseData.banners != null) {
            bannerData = followResponseData.banners;
        }
        // Banners show only when there are banners and this page produced at least one item.
        if (bannerData != null && bannerData.size() > 0 && viewModelPOJOS.size() > 0) {
            bannerVisible.set(View.VISIBLE);
        } else {
            bannerVisible.set(View.GONE);
        }

        if (followResponseData.noticeList != null) {
            noticeData = followResponseData.noticeList;
        }
        if (noticeData != null && noticeData.size() > 0) {
            noticeVisible.set(View.VISIBLE);
        } else {
            noticeVisible.set(View.GONE);
        }


        // Only this page's offers are sent for tags.
        getOffersTag(viewModelPOJOS);
    }

    private void getOffersTag(List<ViewModelPOJO> viewModelPOJOList) {
        List<Long> offerIds = new ArrayList<>();
        for (ViewModelPOJO<MyFollowOffer> listViewModelPOJO : viewModelPOJOList) {
            offerIds.add(listViewModelPOJO.getPojo().offerId);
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

    /**
     * Failures and empty results change nothing; each benefit is matched by offerId against every
     * item in list, not just the newest page.
     */
    private void modify(TagResponse tagResponse) {
        if (list == null
                || tagResponse == null
                || tagResponse.getData() == null
                || tagResponse.getData().size() == 0) {
            return;
        }

        List<ViewModelPOJO<MyFollowOffer>> viewModelPOJOS = list.get();
        for (ViewModelPOJO<MyFollowOffer> viewModelPOJO : viewModelPOJOS) {
            MyFollowOffer offer = viewModelPOJO.getPojo();
            SingleOfferBenefit singleOfferBenefit = tagResponse.getData().get(offer.offerId);
            if (singleOfferBenefit != null) {
                offer.singleOfferBenefit = singleOfferBenefit;
                viewModelPOJO.modify();
            }
        }
    }
}
