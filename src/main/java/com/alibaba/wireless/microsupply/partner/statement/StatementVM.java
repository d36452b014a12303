/*
 * View model for the commission statement list: it creates the StatementModel, wraps each order in
 * a StatementItemVM and exposes the list field that the rows bind to. Its paging counts page
 * indexes from 0 and takes the end of the data from the last flag of each loaded response.
 */
package com.alibaba.wireless.microsupply.partner.statement;

import com.alibaba.wireless.microsupply.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.paging.IPaging;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.paging.PageIndexPaging;
import com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo.StatementOrder;
import com.alibaba.wireless.microsupply.partner.sdk.pojo.StatementResponse;
import com.alibaba.wireless.mvvm.OBListField;

public class StatementVM extends APagingVM<StatementResponse, StatementOrder, StatementItemVM, StatementModel> {

    public final OBListField list = new OBListField();

    public StatementVM() {
        setModel(new StatementModel());
    }

    @Override
    protected IPaging<StatementOrder, StatementResponse> newPaging() {
        // endPaging returns the last flag of the most recent response that had data. It stays
        // false until such a response arrives, and StatementActivity reads it to stop pulling.
        return new PageIndexPaging<StatementOrder, StatementResponse>(0) {
            private boolean last = false;

            @Override
            public void processData(StatementResponse response) {
                super.processData(response);
                if (response != null && response.getData() != null) {
                    last = response.getData().last;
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
        return this.list;
    }

    @Override
    public StatementItemVM item2ItemVM(StatementOrder item) {
        return new StatementItemVM(item);
    }

}
