/*
 * Observable detail state for one feed post. build copies the post's text, cover image, image
 * paths and video id, turns each entry in its offer list into an item view model, and sets the
 * praise fields. It then asks AsyncTagHelper for benefit tags for those offers. When that callback
 * succeeds, modify attaches each returned benefit to its offer's model.
 */
package com.alibaba.wireless.microsupply.feed.model;

import android.view.View;

import com.alibaba.wireless.microsupply.business.dynamic.model.FeedDetailResponseData;
import com.alibaba.wireless.microsupply.business.dynamic.model.GoodsDynamicModel;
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

    @UIField
    public OBField<Long> praiseCount = new OBField<>(0L);

    public OBField<Boolean> hasPraised = new OBField<>();

    public OBField<Boolean> praiseSelected = new OBField<>();

    public OBField<Integer> praiseCountVisible = new OBField<>();

    public String description;

    public String videoCoverImg;

    public long videoId;

    public List<String> paths = new ArrayList<>();

    /**
     * Package-private list of offer item view models; build replaces it on each call, and modify
     * walks it when tags arrive.
     */
    OBListField list = new OBListField();

    public void build(FeedDetailResponseData data) {
        List<GoodsDynamicModel> datalist = data.getOfferList();
        List<ViewModelPOJO> uiDataList = new ArrayList<>();
        if (datalist != null) {
            for (int j = 0; j < datalist.size(); j++) {
                uiDataList.add(POJOBuilder.build(datalist.get(j)));
            }
        }
        // The list is set before the tag request, so modify, which reads list.get(), works on
        // these same items.
        list.set(uiDataList);

        description = data.getDescription();
        videoCoverImg = data.videoCoverImg;
        dynamicContent.set(description);
        videoimage.set(videoCoverImg);
        paths = data.getImages();
        videoId = data.getVideoId();
        getOffersTag(uiDataList);

        //点赞个数
        praiseCountVisible.linkField(praiseCount, new IGetValue() {
            public Object get() {
                return praiseCount.get() > 0 ? View.VISIBLE : View.INVISIBLE;
            }
        });
        praiseCount.set(data.getPraisedCount());
        hasPraised.set(data.isBePraised());
        praiseSelected.set(data.isBePraised());
    }

    private void getOffersTag(List<ViewModelPOJO> uiDataList) {
        // Collects the offerId of every item in list order, casting each pojo to
        // GoodsDynamicModel.
        List<Long> offerList = new ArrayList<>();
        for (ViewModelPOJO data : uiDataList) {
            GoodsDynamicModel pojo = (GoodsDynamicModel) data.getPojo();
            offerList.add(pojo.offerId);
        }
        AsyncTagHelper.asyncSetTag(offerList, new AsyncTagHelper.TagCallBack() {
            @Override
            public void success(TagResponse response) {
                modify(response);
            }

            @Override
            public void fail() {
            }
        });
    }

    private void modify(TagResponse response) {
        // Returns early when there is no response or its data is null or empty, so items keep
        // whatever benefit they had before.
        if (list == null || response == null || response.getData() == null || response.getData().size() == 0) {
            return;
        }
        List<ViewModelPOJO> datas = (List<ViewModelPOJO>) list.get();
        for (ViewModelPOJO vm : datas) {
            GoodsDynamicModel pojo = (GoodsDynamicModel) vm.getPojo();
            // Benefits are looked up by offerId; only offers with a match get a new
            // singleOfferBenefit and a modify call, and the rest are left unchanged.
            SingleOfferBenefit singleOfferBenefit = response.getData().get(pojo.offerId);
            if (singleOfferBenefit != null) {
                pojo.singleOfferBenefit = singleOfferBenefit;
                vm.modify();
            }
        }
    }
}
