/*
 * Paging view model for the income list. It wraps IncomeModel, turns each offer into an
 * IncomeItemVM, and exposes the list field the layout binds. Page indexes start at 0, and paging
 * stops once the latest response's last flag is true.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.income;

import com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo.IncomeOffer;
import com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo.IncomeResponse;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.paging.IPaging;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.paging.PageIndexPaging;
import com.alibaba.wireless.mvvm.OBListField;

public class IncomeVM extends APagingVM<IncomeResponse, IncomeOffer, IncomeItemVM, IncomeModel> {
    public OBListField list = new OBListField();
    private final String supplierLoginId;

    public IncomeVM(String supplierLoginId, int daysRange) {
        this.supplierLoginId = supplierLoginId;
        setModel(new IncomeModel(supplierLoginId, daysRange));
    }


    /**
     * Swaps in a model for the new range before loading, so the request uses that range. The old
     * model's accumulated data goes away with it.
     */
    public void loadData(int daysRange) {
        setModel(new IncomeModel(supplierLoginId, daysRange));
        loadData();
    }

    @Override
    protected IPaging<IncomeOffer, IncomeResponse> newPaging() {
        return new PageIndexPaging<IncomeOffer, IncomeResponse>(0) {
            // Starts true, so paging counts as ended until a response says otherwise. A null
            // response or null data keeps the previous value.
            private boolean last = true;

            @Override
            public void processData(IncomeResponse data) {
                super.processData(data);
                if (data != null && data.getData() != null) {
                    last = data.getData().last;
                }
            }

            @Override
            public boolean endPaging() {
                return last;
            }
        };
    }

    @Override
    public OBListField getOBListField() {
        return list;
    }

    @Override
    public IncomeItemVM item2ItemVM(IncomeOffer incomeOffer) {
        return new IncomeItemVM(incomeOffer);
    }
}
