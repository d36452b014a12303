/*
 * Fetches one page of a supplier's received commission for a day range through PartnerSDK and
 * folds later pages into the response it already holds. asyncLoadData chooses the page, mergeData
 * appends each new page's offers, and data2list hands a response's offers to the paging view
 * model. The day range is fixed per instance, so a new range needs a new model.
 */
package com.alibaba.wireless.microsupply.partner.income;

import android.text.TextUtils;

import com.alibaba.wireless.microsupply.mvvm.model.APagingModel;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.microsupply.partner.sdk.PartnerSDK;
import com.alibaba.wireless.microsupply.partner.sdk.pojo.IncomeOffer;
import com.alibaba.wireless.microsupply.partner.sdk.pojo.IncomeResponse;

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
    public void mergeData(APagingVM.Mode mode, IncomeResponse networkData) {
        // Appends only when both the held list and the new list exist. The last flag is copied
        // from the new page either way.
        if (null != getData().getData().offerList && networkData.data.offerList != null) {
            getData().getData().offerList.addAll(networkData.data.offerList);
        }
        getData().getData().last = networkData.data.last;
    }

    @Override
    public List<IncomeOffer> data2list(IncomeResponse data) {
        // A missing body or offer list gives an empty list instead of null.
        if (data.getData() != null && data.getData().offerList != null) {
            return data.getData().offerList;
        }
        return new ArrayList<>();
    }

    @Override
    public IncomeResponse asyncLoadData(APagingVM.Mode mode, String keywords, String pageIndexText) throws MVVMException {
        int pageIndex = 0;
        // Only loadMore with a non-empty index moves past page 0. A non-numeric index makes
        // Integer.parseInt throw NumberFormatException.
        if (mode == APagingVM.Mode.loadMore && !TextUtils.isEmpty(pageIndexText)) {
            pageIndex = Integer.parseInt(pageIndexText);
        }
        // Each request asks for 20 items within daysRange days, for example 7.
        IncomeResponse networkData = PartnerSDK.newInstance().getIncomeData(supplierLoginId, daysRange, pageIndex, 20);
        return networkData;
    }
}
