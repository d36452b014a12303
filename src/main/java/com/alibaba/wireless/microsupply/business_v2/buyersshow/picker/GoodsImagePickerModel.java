/*
 * Paging model for the goods page, serving a fixed image list handed in by the caller without any
 * network call. The constructor replaces missing parts with empty ones; asyncLoadData returns the
 * same object on every call, marked as the last page, and mergeData does nothing, so a load-more
 * adds no items.
 */
package com.alibaba.wireless.microsupply.business_v2.buyersshow.picker;

import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo.BuyerShowImagesResponse;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo.BuyerShowImagesResponseData;
import com.alibaba.wireless.microsupply.mvvm.model.APagingModel;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.APagingVM;

import java.util.ArrayList;
import java.util.List;

public class GoodsImagePickerModel extends APagingModel<BuyerShowImagesResponse, String> {

    private final BuyerShowImagesResponse data;

    public GoodsImagePickerModel(BuyerShowImagesResponse data) {
        // A null response or body becomes an empty response, and null images become an empty list,
        // so data2list and asyncLoadData find no null here.
        if(data == null || data.getData() == null){
            data = new BuyerShowImagesResponse();
            data.setData(new BuyerShowImagesResponseData());
        }
        if(data.getData().images == null){
            data.getData().images = new ArrayList<String>();
        }
        this.data = data;
    }

    @Override
    public void mergeData(APagingVM.Mode mode, BuyerShowImagesResponse newData) {
        // no op
    }

    @Override
    public List<String> data2list(BuyerShowImagesResponse newData) {
        return newData.getData().images;
    }

    @Override
    public BuyerShowImagesResponse asyncLoadData(APagingVM.Mode mode, String refreshPage, String loadMorePage) throws MVVMException {
        // Offset -1 tells the paging logic that this single page is the whole list.
        data.getData().offset = -1;
        return data;
    }
}
