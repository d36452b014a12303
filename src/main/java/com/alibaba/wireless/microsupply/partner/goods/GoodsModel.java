/*
 * Fetches one page of a supplier's commission goods through PartnerSDK and folds later pages into
 * the response it already holds. asyncLoadData chooses the page to request. mergeData appends each
 * new page's offers to the held list, and data2list exposes a response's offers to the paging view
 * model. The sort key is fixed per instance, so a new sort needs a new model.
 */
package com.alibaba.wireless.microsupply.partner.goods;

import android.text.TextUtils;

import com.alibaba.wireless.microsupply.mvvm.model.APagingModel;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.microsupply.partner.sdk.PartnerSDK;
import com.alibaba.wireless.microsupply.partner.sdk.pojo.CommissionGoods;
import com.alibaba.wireless.microsupply.partner.sdk.pojo.GoodsResponse;

import java.util.ArrayList;
import java.util.List;

public class GoodsModel extends APagingModel<GoodsResponse, CommissionGoods> {

    private final String supplierLoginId;
    private String keyStoredBy;

    public GoodsModel(String supplierLoginId, String keyStoredBy) {
        this.supplierLoginId = supplierLoginId;
        this.keyStoredBy = keyStoredBy;
    }

    @Override
    public void mergeData(APagingVM.Mode mode, GoodsResponse networkData) {
        // Appends only when both the held list and the new list exist. The last flag is copied
        // from the new page either way, so it reflects the latest response.
        if (null != getData().getData().offerList && networkData.getData().offerList != null) {
            getData().getData().offerList.addAll(networkData.data.offerList);
        }
        getData().getData().last = networkData.data.last;
    }

    @Override
    public List<CommissionGoods> data2list(GoodsResponse data) {
        // A missing body or offer list gives an empty list instead of null.
        if (data.getData() != null && data.getData().offerList != null) {
            return data.getData().offerList;
        }
        return new ArrayList<>();
    }

    @Override
    public GoodsResponse asyncLoadData(APagingVM.Mode mode, String keywords, String pageIndexText) throws MVVMException {
        int pageIndex = 0;
        // First load and refresh request page 0. Only loadMore with a non-empty index uses the
        // given page, and a non-numeric index makes Integer.parseInt throw NumberFormatException.
        if (mode == APagingVM.Mode.loadMore && !TextUtils.isEmpty(pageIndexText)) {
            pageIndex = Integer.parseInt(pageIndexText);
        }
        // Each request asks for 20 items of the current sort.
        GoodsResponse networkData = PartnerSDK.newInstance().getCommissionGoods(supplierLoginId, keyStoredBy, pageIndex, 20);
        return networkData;
    }
}
