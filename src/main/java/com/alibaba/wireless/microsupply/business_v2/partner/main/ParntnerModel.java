/*
 * Pages the partner's supplier list from PartnerSDK, 10 per page. Later pages' suppliers and last
 * flag are merged into the response the model holds, and data2list pulls the supplier list out of
 * each response.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.main;

import android.text.TextUtils;

import com.alibaba.wireless.microsupply.business_v2.partner.sdk.PartnerSDK;
import com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo.ParntnerMainResponse;
import com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo.ParntnerMainSupplier;
import com.alibaba.wireless.microsupply.mvvm.model.APagingModel;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.APagingVM;

import java.util.ArrayList;
import java.util.List;

public class ParntnerModel extends APagingModel<ParntnerMainResponse, ParntnerMainSupplier> {
    @Override
    public void mergeData(APagingVM.Mode mode, ParntnerMainResponse newData) {
        // Suppliers are appended only when both lists exist, but the last flag is always taken
        // from the new response.
        if (getData().getData().supplierList != null && newData.getData().supplierList != null) {
            getData().getData().supplierList.addAll(newData.getData().supplierList);
        }
        getData().getData().last = newData.getData().last;
    }

    @Override
    public List<ParntnerMainSupplier> data2list(ParntnerMainResponse newData) {
        // Returns an empty list rather than null when the response has no supplier list.
        return newData.getData().supplierList == null ? new ArrayList<ParntnerMainSupplier>() : newData.getData().supplierList;
    }

    @Override
    public ParntnerMainResponse asyncLoadData(APagingVM.Mode mode, String refreshPage, String loadMorePage) throws MVVMException {
        int page = 0;
        // Uses loadMorePage whenever it is non-empty, whatever the mode, for example "3" requests
        // page 3. Otherwise it requests page 0.
        if (!TextUtils.isEmpty(loadMorePage)) {
            page = Integer.parseInt(loadMorePage);
        }
        return PartnerSDK.newInstance().getParntnerMain(page, 10);
    }

}
