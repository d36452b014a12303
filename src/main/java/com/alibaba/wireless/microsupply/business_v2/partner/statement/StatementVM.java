/*
 * Connects StatementModel to the screen: it creates the model, wraps each StatementOrder in a
 * StatementItemVM and exposes the resulting rows through the observable list field. Paging counts
 * page indexes from 0. The end of paging is taken from the server's last flag in each response,
 * not from the number of orders returned.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.statement;

import com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo.StatementOrder;
import com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo.StatementResponse;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.paging.IPaging;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.paging.PageIndexPaging;
import com.alibaba.wireless.mvvm.OBListField;

public class StatementVM extends APagingVM<StatementResponse, StatementOrder, StatementItemVM, StatementModel> {

    /**
     * Observable list holding the row view models that the list view binds to.
     */
    public final OBListField list = new OBListField();

    public StatementVM() {
        setModel(new StatementModel());
    }

    @Override
    protected IPaging<StatementOrder, StatementResponse> newPaging() {
        return new PageIndexPaging<StatementOrder, StatementResponse>(0) {

            private boolean last;

            @Override
            public void processData(StatementResponse statementResponse) {
                super.processData(statementResponse);
                // A null response or null data keeps the previous last value, so an empty reply
                // neither ends nor restarts paging.
                if (statementResponse != null && statementResponse.getData() != null){
                    last = statementResponse.getData().last;
                }
            }

            @Override
            public boolean endPaging() {
                // Read by StatementActivity after each finished load to decide whether to stop
                // pulling.
                return last;
            }
        };
    }

    @Override
    public OBListField getOBListField() {
        return list;
    }

    @Override
    public StatementItemVM item2ItemVM(StatementOrder statementOrder) {
        return new StatementItemVM(statementOrder);
    }
}
