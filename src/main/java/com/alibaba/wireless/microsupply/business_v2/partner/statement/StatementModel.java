/*
 * Loads commission statement pages through PartnerSDK and keeps a single StatementResponse whose
 * orderList grows as later pages are merged into it. Both setData and mergeData end by recomputing
 * isGroupLast on every order, so the row views always see up-to-date group ends. The last flag of
 * the newest page is copied into the held response so the paging in StatementVM can tell when
 * loading should stop.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.statement;

import android.text.TextUtils;

import com.alibaba.wireless.microsupply.business_v2.partner.sdk.PartnerSDK;
import com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo.StatementOrder;
import com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo.StatementResponse;
import com.alibaba.wireless.microsupply.mvvm.model.APagingModel;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.APagingVM;

import java.util.List;

public class StatementModel extends APagingModel<StatementResponse, StatementOrder> {
    @Override
    public void mergeData(APagingVM.Mode mode, StatementResponse newData) {
        // New orders are appended only when both lists exist; if either is null the new orders are
        // dropped, but the last flag below is still updated.
        if (getData().getData().orderList != null && newData.getData().orderList != null){
            getData().getData().orderList.addAll(newData.getData().orderList);
        }
        getData().getData().last = newData.getData().last;
        setGroupDivider();
    }

    @Override
    public void setData(StatementResponse statementResponse) {
        super.setData(statementResponse);
        // The whole list is replaced on a refresh, so the group ends must be marked again.
        setGroupDivider();
    }

    /**
     * 标记每个分组的最后一个元素
     */
    private void setGroupDivider(){
        // Does nothing when orderList is null. The flag is reset first because merged lists keep earlier
        // items.
        List<StatementOrder> list = getData().getData().orderList;
        if (list == null) {
            return;
        }
        // An order is a group end when it is the final order or the next order has a different
        // month label. For labels 本月, 本月, 二月 the flags become false, true, true.
        for(int i=0 ;i<list.size();i++){
            StatementOrder bean = list.get(i);
            bean.isGroupLast = false;
            if (i == list.size()-1){
                bean.isGroupLast = true;
            }else{
                StatementOrder next = list.get(i+1);
                if (!StatementGroupItemVM.getGroup(next).equals(StatementGroupItemVM.getGroup(bean))){
                    bean.isGroupLast = true;
                }
            }
        }
    }

    @Override
    public List<StatementOrder> data2list(StatementResponse newData) {
        return newData.getData().orderList;
    }

    @Override
    public StatementResponse asyncLoadData(APagingVM.Mode mode, String refreshPage, String loadMorePage) throws MVVMException {
        int page = 0;
        // A refresh, or a load-more without a page value, fetches page 0; otherwise the page
        // string is parsed as an integer, and a non-numeric value throws NumberFormatException.
        if (mode == APagingVM.Mode.loadMore && !TextUtils.isEmpty(loadMorePage)){
            page = Integer.parseInt(loadMorePage);
        }
        // Each request asks for 20 orders.
        return PartnerSDK.newInstance().getStatementData(page, 20);
    }
}
