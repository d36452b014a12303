/*
 * Paging view model for the received commission list. It owns an IncomeModel for the current day
 * range, turns each IncomeOffer into an IncomeItemVM and publishes the rows through the list
 * field. A new range replaces the model and reloads, and paging stops once a response marks the
 * last page.
 */
package com.alibaba.wireless.microsupply.partner.income;

import com.alibaba.wireless.microsupply.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.paging.IPaging;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.paging.PageIndexPaging;
import com.alibaba.wireless.microsupply.partner.sdk.pojo.IncomeOffer;
import com.alibaba.wireless.microsupply.partner.sdk.pojo.IncomeResponse;
import com.alibaba.wireless.mvvm.OBListField;

public class IncomeVM extends APagingVM<IncomeResponse, IncomeOffer, IncomeItemVM, IncomeModel> {

    private final String supplierLoginId;

    public IncomeVM(String supplierLoginId, int daysRange) {
        this.supplierLoginId = supplierLoginId;
        setModel(new IncomeModel(supplierLoginId, daysRange));
    }

    /**
     * The range lives only in the model, so a new IncomeModel is set before loadData so that the
     * reload uses the new days.
     */
    public void loadData(int daysRange) {
        setModel(new IncomeModel(supplierLoginId, daysRange));
        loadData();
    }

    @Override
    protected IPaging<IncomeOffer, IncomeResponse> newPaging() {
        // Page index paging starts at 0, matching the first page IncomeModel requests.
        return new PageIndexPaging<IncomeOffer, IncomeResponse>(0) {

            // Starts true, so no further pages are reported until a response with a body arrives.
            // A null result or body keeps the previous value.
            private boolean last = true;

            @Override
            public void processData(IncomeResponse result) {
                super.processData(result);
                if (result != null && result.getData() != null) {
                    last = result.getData().last;
                }
            }

            @Override
            public boolean endPaging() {
                return last;
            }
        };
    }

    /* 列表字段 */
    public OBListField list = new OBListField();

    @Override
    public OBListField getOBListField() {
        return list;
    }

    @Override
    public IncomeItemVM item2ItemVM(IncomeOffer item) {
        return new IncomeItemVM(item);
    }
}
