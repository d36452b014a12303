/*
 * Model over a paged mtop list. transferData puts each response's list into one shared
 * CardCouponsPOJO for binding and flags the last page. mergePage appends a new page's items onto
 * the existing list. Both cast their input to VMList.
 */
package com.alibaba.wireless.microsupply.business.cardcoupons.model;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

import java.util.List;

public class CardCouponsModel<T> extends MtopModelSupport {
    public boolean isLastPage;
    public CardCouponsPOJO<T> list = new CardCouponsPOJO<>();

    public CardCouponsModel(MtopApi mtopApi) {
        super(mtopApi);
    }

    @Override
    public Object transferData(Object obj) {
        // The list counts as the last page once it holds at least totalNum entries, e.g. 20 items
        // with totalNum 20. This method only ever sets the flag to true.
        if (((VMList) obj).getList().size() >= ((VMList) obj).totalNum()) {
            isLastPage = true;
        }
        list.setList(((VMList) obj).getList());
        return list;
    }

    /**
     * There is no data when the POJO or its list is missing or the list has no entries.
     */
    public boolean isNoData() {
        return list == null || list.list == null || list.list.size() == 0;
    }

    @Override
    public void mergePage(Object localData, Object data) {
        VMList nowData = (VMList) localData;
        VMList increaseData = (VMList) data;
        if (nowData != null && increaseData != null) {
            nowData.getList().addAll(increaseData.getList());
        }
    }

    public interface VMList {
        long totalNum();
        List getList();
    }
}
