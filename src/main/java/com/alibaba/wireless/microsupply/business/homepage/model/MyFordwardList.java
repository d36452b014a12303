/*
 * Builds the forwarded-offer list. build stamps each new entry with the display mode, wraps it,
 * and replaces or appends to the observable list. It then requests benefit tags asynchronously,
 * and the callback patches matching items.
 */
package com.alibaba.wireless.microsupply.business.homepage.model;

import android.view.View;

import com.alibaba.wireless.microsupply.business.homepage.MyForwardFrag;
import com.alibaba.wireless.microsupply.business.homepage.mtop.ForwardResponseData;
import com.alibaba.wireless.microsupply.helper.tag.AsyncTagHelper;
import com.alibaba.wireless.microsupply.helper.tag.SingleOfferBenefit;
import com.alibaba.wireless.microsupply.helper.tag.TagResponse;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

public class MyFordwardList {
    public OBListField list = new OBListField();

    @UIField(bindKey = "headVisible")
    public Integer headVisible = View.GONE;

    /**
     * An offsetId of 0 replaces the list; otherwise the loop starts at the current list size, so
     * forwardList must be cumulative, with already shown entries first.
     */
    public void build(ForwardResponseData data, int mode, long offsetId) {
        List<ViewModelPOJO> itemList = new ArrayList<>();
        int size = 0;
        if (offsetId != 0) {
            size = list.get().size();
        }

        if (data != null && data.forwardList != null) {

            for (int i = size; i < data.forwardList.size(); ++i) {
                MyForwardOffer item = data.forwardList.get(i);
                // mode is read by MyForwardOffer.getSubmit to pick the button label.
                item.mode = mode;
                itemList.add(POJOBuilder.build(item));
            }
        }

        if (offsetId == 0) {
            list.set(itemList);
        } else {
            list.addAll(itemList);
        }

        // headVisible is only ever raised here; no branch in this class sets it back to GONE.
        if (mode == MyForwardFrag.MODE_SELECT) {
            headVisible = View.VISIBLE;
        }

        getOffersTag(itemList);

    }


    private void getOffersTag(final List<ViewModelPOJO> list) {
        List<Long> offerIds = new ArrayList<>();
        for (ViewModelPOJO item : list) {
            MyForwardOffer oldItem = (MyForwardOffer) item.getPojo();
            // Entries with isDelete or isDown nonzero are left out of the tag request.
            if (oldItem.isDelete == 0 && oldItem.isDown == 0) {
                offerIds.add(oldItem.offerId);
            }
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
     * Applies results by offerId across the whole list, storing each benefit found and calling
     * modify() on its wrapper. An empty or missing result changes nothing.
     */
    private void modify(TagResponse result) {
        if (list == null || result == null || result.getData() == null || result.getData().size() == 0) {
            return;
        }

        for (Object item : list.get()) {
            MyForwardOffer oldItem = (MyForwardOffer) ((ViewModelPOJO) item).getPojo();
            SingleOfferBenefit singleOfferBenefit = (SingleOfferBenefit) result.getData().get(oldItem.offerId);
            if (singleOfferBenefit != null) {
                oldItem.singleOfferBenefit = singleOfferBenefit;
                ((ViewModelPOJO) item).modify();
            }

        }
    }

}
