/*
 * Loads pages of commission goods for one supplier and sort key through PartnerSDK, then turns
 * responses into item lists. The supplier and key are fixed for each instance, so a new sort needs
 * a new model. asyncLoadData chooses the page, data2list extracts the offers, and mergeData
 * appends a later page into the response already held.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.goods;

import android.text.TextUtils;

import com.alibaba.wireless.microsupply.business_v2.partner.sdk.PartnerSDK;
import com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo.CommissionGoods;
import com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo.GoodsResponse;
import com.alibaba.wireless.microsupply.mvvm.model.APagingModel;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.APagingVM;

import java.util.ArrayList;
import java.util.List;

public class GoodsModel extends APagingModel<GoodsResponse, CommissionGoods> {
    private final String supplierLoginId;
    private String keyStoredBy;


    public GoodsModel(String supplierLoginId, String keySortedBy) {
        this.supplierLoginId = supplierLoginId;
        this.keyStoredBy = keySortedBy;
    }

    @Override
    public void mergeData(APagingVM.Mode mode, GoodsResponse newData) {
        // Appends only when both lists exist, but the last flag is copied either way, so paging
        // still learns whether more pages remain.
        if (getData().getData().offerList != null && newData.getData().offerList != null) {
            getData().getData().offerList.addAll(newData.getData().offerList);
        }
        getData().getData().last = newData.getData().last;
    }

    @Override
    public List<CommissionGoods> data2list(GoodsResponse newData) {
        // A missing data object or offer list yields an empty list instead of null.
        if (newData.getData() != null && newData.getData().offerList != null) {
            return newData.getData().offerList;
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public GoodsResponse asyncLoadData(APagingVM.Mode mode, String refreshPage, String loadMorePage) throws MVVMException {
        // A refresh, or a load-more with no page string, asks for page 0; otherwise the string is
        // parsed, so "2" requests page 2. Every request asks for 20 items.
        int page = 0;
        if (mode == APagingVM.Mode.loadMore && !TextUtils.isEmpty(loadMorePage)) {
            page = Integer.parseInt(loadMorePage);
        }
        return PartnerSDK.newInstance().getCommissionGoods(supplierLoginId, keyStoredBy, page, 20);
    }
}
