/*
 * Paging model for the buyer-show page: loads pages of image URLs for one offer through
 * BuyerShowSDK, with the response's offset as the page cursor. asyncLoadData fetches a page and
 * marks the last one, mergeData appends it to the accumulated response, and data2list exposes the
 * image list. An offset of -1 marks that no further page follows.
 */
package com.alibaba.wireless.microsupply.business_v2.buyersshow.picker;

import android.text.TextUtils;

import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.BuyerShowSDK;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo.BuyerShowImagesResponse;
import com.alibaba.wireless.microsupply.mvvm.model.APagingModel;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.APagingVM;

import java.util.List;

/**
 * 买家秀
 */

public class BuyerShowImagePickerModel extends APagingModel<BuyerShowImagesResponse, String> {

    private long offerId;

    public BuyerShowImagePickerModel(long offerId) {
        this.offerId = offerId;
    }

    @Override
    public void mergeData(APagingVM.Mode mode, BuyerShowImagesResponse newData) {
        // The newest page's offset replaces the stored one, so the next load-more continues from
        // it; its images are appended after the existing ones.
        getData().getData().offset = newData.getData().offset;
        getData().getData().images.addAll(newData.getData().images);
    }

    @Override
    public List<String> data2list(BuyerShowImagesResponse newData) {
        return newData.getData().images;
    }

    @Override
    public BuyerShowImagesResponse asyncLoadData(APagingVM.Mode mode, String refreshPage, String loadMorePage) throws MVVMException {
        long offset = 0;
        // A refresh, or a load-more with an empty cursor, starts at 0; otherwise the cursor string
        // is parsed, e.g. "30" becomes 30.
        if (mode == APagingVM.Mode.loadMore && !TextUtils.isEmpty(loadMorePage)) {
            offset = Long.parseLong(loadMorePage);
        }
        BuyerShowImagesResponse data = BuyerShowSDK.newInstance().getImages(offerId, offset);
        // A page with fewer than 30 images is treated as the last, so its offset becomes -1; e.g.
        // 12 images gives -1, while exactly 30 keeps the server's offset. A null response is
        // returned unchanged.
        if(data != null && data.getData() != null && data.getData().images != null && data.getData().images.size() < 30){
            data.getData().offset = -1;
        }
        return data;
    }

}
