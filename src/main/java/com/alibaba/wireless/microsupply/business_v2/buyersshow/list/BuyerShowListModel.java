/*
 * Paging model for the buyer-show list of one offer. Construction sends an upload-permission
 * request when the offer id is non-zero. Each load asks BuyerShowSDK for a page by offer id, page
 * tag and offset: loadMore takes the offset from the paging string, and the page tag comes from
 * the data already held. mergeData appends the new items and keeps the server's latest offset and
 * page tag for the next request.
 */
package com.alibaba.wireless.microsupply.business_v2.buyersshow.list;

import android.text.TextUtils;

import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.BuyerShowSDK;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo.BuyerShowListItemData;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo.BuyerShowListResponse;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.upload.UploadHelper;
import com.alibaba.wireless.microsupply.mvvm.model.APagingModel;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.APagingVM;

import java.util.ArrayList;
import java.util.List;

public class BuyerShowListModel extends APagingModel<BuyerShowListResponse,BuyerShowListItemData> {
    public Long offerId;

    public BuyerShowListModel(Long offerId, UploadHelper.IUploadAuthCallback callback) {
        this.offerId = offerId;
        getAuth(offerId,callback);
    }

    private void getAuth(Long offerId, UploadHelper.IUploadAuthCallback callback) {
        // The auth request takes a list, which here holds only this offer's id.
        if (offerId != 0) {
            List<Long> offerIds = new ArrayList<>();
            offerIds.add(offerId);
            UploadHelper.requestUploadAuthBuyer(offerIds, callback);
        }
    }


    @Override
    public void mergeData(APagingVM.Mode mode, BuyerShowListResponse newData) {
        // Items are appended only when both lists exist; the offset and the page tag are copied
        // either way.
        if (getData().getData().buyerShowList != null && newData.getData().buyerShowList != null){
            getData().getData().buyerShowList.addAll(newData.getData().buyerShowList);
        }
        getData().getData().offset = newData.getData().offset;
        getData().getData().pageTagId = newData.getData().pageTagId;
    }

    @Override
    public List<BuyerShowListItemData> data2list(BuyerShowListResponse data) {
        // A null list becomes an empty one, so callers never receive null.
        return data.getData().buyerShowList ==null ? new ArrayList<BuyerShowListItemData>():data.getData().buyerShowList;
    }

    @Override
    public BuyerShowListResponse asyncLoadData(APagingVM.Mode mode, String page, String loadMorePage) throws MVVMException {
        long offset = 0;
        long pageTagId = 0;
        // A refresh always starts at offset 0; a loadMore with "20" requests from offset 20.
        if (mode == APagingVM.Mode.loadMore && !TextUtils.isEmpty(loadMorePage)){
            offset = Long.parseLong(loadMorePage);
        }
        // The page tag is 0 until the first response has been stored.
        if (getData() !=null && getData().getData() != null){
            pageTagId = getData().getData().pageTagId;
        }
        return BuyerShowSDK.newInstance().getList(offerId,pageTagId,offset);
    }
}
