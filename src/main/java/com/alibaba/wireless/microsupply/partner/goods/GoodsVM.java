/*
 * Paging view model for the commission goods list. It owns a GoodsModel for the current sort key,
 * turns each CommissionGoods into a GoodsItemVM and publishes the rows through the list field.
 * Changing the sort replaces the model and reloads, and paging stops once a response marks the
 * last page.
 */
package com.alibaba.wireless.microsupply.partner.goods;

import com.alibaba.wireless.microsupply.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.paging.IPaging;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.paging.PageIndexPaging;
import com.alibaba.wireless.microsupply.partner.sdk.pojo.CommissionGoods;
import com.alibaba.wireless.microsupply.partner.sdk.pojo.GoodsResponse;
import com.alibaba.wireless.mvvm.OBListField;

public class GoodsVM extends APagingVM<GoodsResponse, CommissionGoods, GoodsItemVM, GoodsModel> {

    private final String supplierLoginId;
    private String keySortedBy;

    public GoodsVM(String supplierLoginId, String keySortedBy) {
        this.supplierLoginId = supplierLoginId;
        this.keySortedBy = keySortedBy;
        setModel(new GoodsModel(supplierLoginId, keySortedBy));
    }

    /**
     * A fresh GoodsModel is built because a model holds its sort key fixed. setModel comes before
     * loadData so that the reload uses the new key.
     */
    public void loadData(String keySortedBy) {
        this.keySortedBy = keySortedBy;
        setModel(new GoodsModel(supplierLoginId, this.keySortedBy));
        loadData();
    }

    @Override
    protected IPaging<CommissionGoods, GoodsResponse> newPaging() {
        // Page index paging starts at 0, the same page GoodsModel requests on a first load.
        return new PageIndexPaging<CommissionGoods, GoodsResponse>(0) {

            // Starts true, so endPaging reports no further pages until a response with a body
            // arrives. A null result or body leaves the previous value in place.
            private boolean last = true;

            @Override
            public void processData(GoodsResponse result) {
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
    public GoodsItemVM item2ItemVM(CommissionGoods item) {
        return new GoodsItemVM(item);
    }
}
