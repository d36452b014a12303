/*
 * Loads pages of income offers for one supplier and one fixed day range from PartnerSDK, 20 per
 * page. asyncLoadData picks the page number. data2list pulls the offers out of a response.
 * mergeData appends a later page's offers and its last flag onto the response the model already
 * holds. The range cannot change after construction, so IncomeVM builds a new model to switch
 * ranges.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.income;

import android.text.TextUtils;

import com.alibaba.wireless.microsupply.business_v2.partner.sdk.PartnerSDK;
import com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo.IncomeOffer;
import com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo.IncomeResponse;
import com.alibaba.wireless.microsupply.mvvm.model.APagingModel;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.APagingVM;

import java.util.ArrayList;
import java.util.List;

public class IncomeModel extends APagingModel<IncomeResponse, IncomeOffer> {
    private final String supplierLoginId;
    private int daysRange;

    public IncomeModel(String supplierLoginId, int daysRange) {
        this.supplierLoginId = supplierLoginId;
        this.daysRange = daysRange;
    }

    @Override
    public void mergeData(APagingVM.Mode mode, IncomeResponse newData) {
        // Offers are appended only when both lists exist, but the last flag is always copied from
        // the new response.
        if (getData().getData().offerList != null && newData.data.offerList != null) {
            getData().getData().offerList.addAll(newData.data.offerList);
        }
        getData().getData().last = newData.data.last;
    }

    @Override
    public List<IncomeOffer> data2list(IncomeResponse newData) {
        // Returns an empty list rather than null when the response has no data or no offer list.
        return newData.getData() == null || newData.getData().offerList == null
                ? new ArrayList<IncomeOffer>()
                : newData.getData().offerList;
    }

    @Override
    public IncomeResponse asyncLoadData(APagingVM.Mode mode, String refreshPage, String loadMorePage) throws MVVMException {
        // A refresh always asks for page 0. Load-more parses the page string, so "2" becomes 2,
        // and an empty string falls back to 0.
        int page = 0;
        if (mode == APagingVM.Mode.loadMore) {
            if (!TextUtils.isEmpty(loadMorePage)) {
                page = Integer.parseInt(loadMorePage);
            }
        }
        return PartnerSDK.newInstance().getIncomeData(supplierLoginId, daysRange, page, 20);
    }

}
