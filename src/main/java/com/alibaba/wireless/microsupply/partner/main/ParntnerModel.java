/*
 * Loads supplier pages through PartnerSDK, ten per call. It turns each response into the list of
 * suppliers and merges later pages into the first response, so `getData` keeps one growing list
 * and the newest `last` flag.
 */
package com.alibaba.wireless.microsupply.partner.main;

import android.text.TextUtils;

import com.alibaba.wireless.microsupply.mvvm.model.APagingModel;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.microsupply.partner.sdk.PartnerSDK;
import com.alibaba.wireless.microsupply.partner.sdk.pojo.ParntnerMainResponse;
import com.alibaba.wireless.microsupply.partner.sdk.pojo.ParntnerMainSupplier;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class ParntnerModel extends APagingModel<ParntnerMainResponse, ParntnerMainSupplier> {

    @Override
    public void mergeData(APagingVM.Mode mode, ParntnerMainResponse newData) {
        // Appending requires the stored response and its data to be non-null; the lists are joined
        // only when both exist.
        if (getData().getData().supplierList != null && newData.getData().supplierList != null) {
            getData().getData().supplierList.addAll(newData.getData().supplierList);
        }
        // `last` is always overwritten by the new page, so the end state follows the newest
        // response.
        getData().getData().last = newData.getData().last;
    }

    @Override
    public List<ParntnerMainSupplier> data2list(ParntnerMainResponse parntnerMainResponse) {
        // A missing supplier list becomes an empty list, so callers never get null here.
        if (parntnerMainResponse.getData().supplierList == null) {
            return new ArrayList<>();
        }
        return parntnerMainResponse.getData().supplierList;
    }

    @Override
    public ParntnerMainResponse asyncLoadData(APagingVM.Mode mode, String lastkey, String apiUrl) throws MVVMException {
        int pageIndex = 0;
        if (!TextUtils.isEmpty(apiUrl)) {
            // `apiUrl` carries the page index as a decimal string; an empty value means page 0,
            // and non-numeric text makes `parseInt` throw NumberFormatException.
            pageIndex = Integer.parseInt(apiUrl);
        }
        ParntnerMainResponse response = PartnerSDK.newInstance().getParntnerMain(pageIndex, 10);
        return response;
    }

}
