/*
 * Holds the observable fields the feed detail screen binds to and fills them from one
 * FeedDetailResponseData. build wraps every offer in a ViewModelPOJO row and copies the text,
 * cover, images and video id. It then starts an asynchronous tag lookup whose success callback,
 * modify, attaches a benefit to each matching row and refreshes it. Praise state lives in
 * praiseCount, hasPraised and praiseSelected, which DynamicDetailModel also changes and restores.
 */
package com.alibaba.wireless.microsupply.business.dynamic.model;

import android.view.View;

import com.alibaba.wireless.microsupply.helper.tag.AsyncTagHelper;
import com.alibaba.wireless.microsupply.helper.tag.SingleOfferBenefit;
import com.alibaba.wireless.microsupply.helper.tag.TagResponse;
import com.alibaba.wireless.mvvm.IGetValue;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

public class DynamicDetailUIModel {
    public OBField<String> dynamicContent = new OBField<>();
    public OBField<String> videoimage = new OBField<>();
    public String description;
    public String videoCoverImg;
    public List<String> paths = new ArrayList<>();
    /**
     * Rows for the offer list; modify reads it back when the tag lookup returns, so it must hold
     * ViewModelPOJO items that wrap GoodsDynamicModel.
     */
    OBListField list = new OBListField();
    public long videoId;
    @UIField
    public OBField<Long> praiseCount = new OBField<>(0L);
    public OBField<Boolean> hasPraised = new OBField<>();
    public OBField<Boolean> praiseSelected = new OBField<>();
    public OBField<Integer> praiseCountVisible = new OBField<>();


    public void build(FeedDetailResponseData data) {
        List<GoodsDynamicModel> goodsDynamicModels = data.getOfferList();
        // 处理商品tag信息
        List<ViewModelPOJO> itemList = new ArrayList<>();

        // A null offer list leaves an empty row list, and the tag lookup below then gets an empty
        // id list.
        if (goodsDynamicModels != null) {
            for (int i = 0; i < goodsDynamicModels.size(); i++) {
                GoodsDynamicModel model = goodsDynamicModels.get(i);
                ViewModelPOJO viewModelPOJO = POJOBuilder.build(model);
                itemList.add(viewModelPOJO);
            }
        }
        list.set(itemList);
        description = data.getDescription();
        videoCoverImg = data.videoCoverImg;
        dynamicContent.set(description);
        videoimage.set(videoCoverImg);
        paths = data.getImages();
        videoId = data.getVideoId();
        getOffersTag(itemList);

        // Derived visibility: a count above zero gives VISIBLE, and zero or less gives INVISIBLE,
        // which hides the number but keeps its space, so a count of 0 shows nothing.
        praiseCountVisible.linkField(praiseCount, new IGetValue() {
            @Override
            public Object get() {
                long count = praiseCount.get();
                if (count > 0) {
                    return View.VISIBLE;
                } else {
                    return View.INVISIBLE;
                }

            }
        });
        praiseCount.set(data.getPraisedCount());
        hasPraised.set(data.isBePraised());
        praiseSelected.set(data.isBePraised());
    }

    /**
     * Collects offer ids in row order and asks AsyncTagHelper for their benefits; a failed lookup
     * is ignored, so rows keep a null benefit and show the default proxy label and price.
     */
    private void getOffersTag(final List<ViewModelPOJO> itemList) {
        List<Long> offersIds = new ArrayList<>();
        for (ViewModelPOJO item : itemList) {
            GoodsDynamicModel oldItem = (GoodsDynamicModel) item.getPojo();
            offersIds.add(oldItem.offerId);
        }
        AsyncTagHelper.asyncSetTag(offersIds, new AsyncTagHelper.TagCallBack() {
            @Override
            public void success(final TagResponse response) {
                modify(response);
            }

            @Override
            public void fail() {
            }
        });
    }

    /**
     * Returns early on a missing or empty result, leaving the rows as they were. Otherwise each
     * row's offer id is looked up in the result; only rows with a match get the benefit and are
     * refreshed with modify, and the others are untouched.
     */
    private void modify(TagResponse response) {
        if (list == null || response == null || response.getData() == null || response.getData().size() == 0) {
            return;
        }
        List<ViewModelPOJO> items = (List<ViewModelPOJO>) list.get();
        for (Object item : items) {
            GoodsDynamicModel oldItem = (GoodsDynamicModel) ((ViewModelPOJO) item).getPojo();
            SingleOfferBenefit singleOfferBenefit = response.getData().get(oldItem.offerId);
            if (singleOfferBenefit != null) {
                oldItem.singleOfferBenefit = singleOfferBenefit;
                ((ViewModelPOJO) item).modify();
            }
        }

    }

}
