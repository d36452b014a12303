/*
 * Loads commission statement pages from PartnerSDK, 20 orders per request, and keeps them in a
 * single response. The first response is stored by setData, and later ones are appended by
 * mergeData, which also copies over the newest response's last flag. After both steps
 * setGroupDivider recomputes isGroupLast over the whole list, so each StatementItemVM knows where
 * its group ends.
 */
package com.alibaba.wireless.microsupply.partner.statement;

import android.text.TextUtils;

import com.alibaba.wireless.microsupply.mvvm.model.APagingModel;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.microsupply.partner.sdk.PartnerSDK;
import com.alibaba.wireless.microsupply.business_v2.partner.statement.StatementGroupItemVM;
import com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo.StatementOrder;
import com.alibaba.wireless.microsupply.partner.sdk.pojo.StatementResponse;

import java.util.List;

public class StatementModel extends APagingModel<StatementResponse, StatementOrder> {

    @Override
    public void mergeData(APagingVM.Mode mode, StatementResponse currentData) {
        // Orders are appended only when both lists exist. The last flag is copied in every case,
        // so the paging end can still be reached when a page has no list.
        if (getData().getData().orderList != null && currentData.getData().orderList != null) {
            getData().getData().orderList.addAll(currentData.getData().orderList);
        }
        getData().getData().last = currentData.getData().last;
        // The pass covers the whole merged list, not only the new page. If the old page ended in
        // group A and the new page starts with A, the old final order had been marked last and
        // must now become false.
        setGroupDivider();
    }

    @Override
    public void setData(StatementResponse response) {
        super.setData(response);
        setGroupDivider();
    }

    /**
     * Marks an order as last in its group when the next order has a different key, or when it is
     * the final order. Keys A, A, B give false, true, true. Does nothing when orderList is null.
     */
    private void setGroupDivider() {
        List<StatementOrder> items = getData().getData().orderList;
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            StatementOrder current = items.get(i);
            current.isGroupLast = false;
            if (i == items.size() - 1) {
                current.isGroupLast = true;
            } else {
                String currentKey = StatementGroupItemVM.getGroup(items.get(i + 1));
                String dayKey = StatementGroupItemVM.getGroup(current);
                if (!currentKey.equals(dayKey)) {
                    current.isGroupLast = true;
                }
            }
        }
    }

    @Override
    public List<StatementOrder> data2list(StatementResponse statementResponse) {
        return statementResponse.getData().orderList;
    }

    @Override
    public StatementResponse asyncLoadData(APagingVM.Mode mode, String nextPageFlag, String query) throws MVVMException {
        // A refresh, or a load-more with an empty query, asks for page 0. A load-more with query
        // "2" asks for page 2. A query that is not an integer throws NumberFormatException from
        // parseInt.
        int pageIndex = 0;
        if (mode == APagingVM.Mode.loadMore && !TextUtils.isEmpty(query)) {
            pageIndex = Integer.parseInt(query);
        }
        return PartnerSDK.newInstance().getStatementData(pageIndex, 20);
    }

}
