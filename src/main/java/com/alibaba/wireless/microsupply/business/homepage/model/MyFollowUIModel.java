/*
 * Turns a follow-feed response into bound UI state. build wraps each new feed entry as a
 * ViewModelPOJO and either replaces or extends the observable list, depending on whether offsetId
 * is zero. It then updates the banner and notice data along with their visibility flags, and asks
 * AsyncTagHelper for benefit tags for the new offers. That callback may arrive later and patches
 * matching items anywhere in the list.
 */
package com.alibaba.wireless.microsupply.business.homepage.model;

import android.view.View;

import com.alibaba.wireless.microsupply.business.homepage.mtop.FollowResponseData;
import com.alibaba.wireless.microsupply.helper.tag.AsyncTagHelper;
import com.alibaba.wireless.microsupply.helper.tag.SingleOfferBenefit;
import com.alibaba.wireless.microsupply.helper.tag.TagResponse;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

public class MyFollowUIModel {

    @UIField
    public List<FollowResponseData.BannerData> bannerData;
    @UIField
    public List<FollowResponseData.NoticeData> noticeData;

    public OBField<Integer> noticeVisible = new OBField<>(View.GONE);
    public OBField<Integer> bannerVisible = new OBField<>(View.GONE);
    public OBListField list = new OBListField();

    /**
     * A zero offsetId is a first load that replaces the list; any other value appends. When
     * appending, the loop skips the first list.size() entries, so feedList must hold the items
     * already shown ahead of the new ones.
     */
    public void build(FollowResponseData responseData, long offsetId) {
        List<ViewModelPOJO> itemList = new ArrayList<>();
        int size = 0;
        if (offsetId != 0) {
            size = list.get().size();
        }

        if (responseData.feedList != null) {
            for (int i = size; i < responseData.feedList.size(); ++i) {
                MyFollowOffer item = responseData.feedList.get(i);
                // Non-video entries that declare more than nine images are padded with empty
                // strings up to imgCount; for example, imgCount 12 with 9 URLs gets 3 blanks.
                // Nothing is added when images already reaches imgCount.
                if (item.mediaType != MyFollowOffer.TYPE_VIDEO && item.imgCount > 9 && item.images != null) {
                    int count = item.images.size();
                    for (int j = 0; j < item.imgCount - count; ++j) {
                        item.images.add("");
                    }
                }

                item.top = 0;
                item.buildData();
                itemList.add(POJOBuilder.build(item));
            }
        }

        if (offsetId == 0) {
            list.set(itemList);
        } else {
            list.addAll(itemList);
        }

        // A null banners or noticeList keeps the previous value, so earlier data survives
        // responses that omit it.
        if (responseData.banners != null) {
            bannerData = responseData.banners;
        }

        // itemList holds only this call's new items, so a call that adds none hides the banner
        // even when bannerData is set.
        if (bannerData != null && bannerData.size() > 0 && itemList.size() > 0) {
            bannerVisible.set(View.VISIBLE);
        } else {
            bannerVisible.set(View.GONE);
        }

        if (responseData.noticeList != null) {
            noticeData = responseData.noticeList;
        }

        if (noticeData != null && noticeData.size() > 0) {
            noticeVisible.set(View.VISIBLE);
        } else {
            noticeVisible.set(View.GONE);
        }

        getOffersTag(itemList);

    }


    /**
     * The parameter shadows the list field, so only offers built in this call are queried; a
     * failed request leaves every item untouched.
     */
    private void getOffersTag(final List<ViewModelPOJO> list) {
        List<Long> offerIds = new ArrayList<>();
        for (ViewModelPOJO item : list) {
            MyFollowOffer oldItem = (MyFollowOffer) item.getPojo();
            offerIds.add(oldItem.offerId);
        }
        //请求数据
        AsyncTagHelper.asyncSetTag(offerIds, new AsyncTagHelper.TagCallBack() {
            @Override
            public void success(TagResponse result) {
                modify(result);
            }

            @Override
            public void fail() {

            }
        });
    }

    /**
     * Walks the whole list, not just the queried items, and looks each offer up by offerId in the
     * result map. Each item with a benefit gets it stored and has modify() called on its wrapper.
     */
    private void modify(TagResponse result) {
        if (list == null || result == null || result.getData() == null || result.getData().size() == 0) {
            return;
        }

        for (Object item : list.get()) {
            MyFollowOffer oldItem = (MyFollowOffer) ((ViewModelPOJO) item).getPojo();
            SingleOfferBenefit singleOfferBenefit = result.getData().get(oldItem.offerId);
            if (singleOfferBenefit != null) {
                oldItem.singleOfferBenefit = singleOfferBenefit;
                ((ViewModelPOJO) item).modify();
            }

        }
    }
}
