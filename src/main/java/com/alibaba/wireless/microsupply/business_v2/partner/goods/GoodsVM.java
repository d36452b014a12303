/*
 * View model for the commission goods list. It holds the supplier id and sort key, builds a
 * GoodsModel from them, and maps each CommissionGoods to a GoodsItemVM shown through list. Paging
 * stops when the server marks a response as the last page. Changing the sort replaces the model
 * and then reloads.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.goods;

import com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo.CommissionGoods;
import com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo.GoodsResponse;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.paging.IPaging;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.paging.PageIndexPaging;
import com.alibaba.wireless.mvvm.OBListField;

public class GoodsVM extends APagingVM<GoodsResponse, CommissionGoods, GoodsItemVM, GoodsModel> {
    private final String supplierLoginId;
    private String keySortedBy;
    public OBListField list = new OBListField();

    public GoodsVM(String supplierLoginId, String keySortedBy) {
        this.supplierLoginId = supplierLoginId;
        this.keySortedBy = keySortedBy;
        setModel(new GoodsModel(supplierLoginId,keySortedBy));
    }
    /**
     * daysRange carries the sort key from a tab click; a fresh GoodsModel is set before loadData
     * so the request uses the new key.
     */
    public void loadData(String daysRange) {
        keySortedBy = daysRange;
        setModel(new GoodsModel(supplierLoginId,keySortedBy));
        loadData();
    }

    @Override
    protected IPaging<CommissionGoods, GoodsResponse> newPaging() {
        // Page indexes start at 0, matching the first page that GoodsModel requests.
        return new PageIndexPaging<CommissionGoods, GoodsResponse>(0) {

            // Starts true, so paging counts as finished until a response carries data; each such
            // response overwrites it with the server's last flag, and a null response or one
            // without data keeps the previous value.
            private boolean last = true;

            @Override
            public void processData(GoodsResponse goodsResponse) {
                super.processData(goodsResponse);
                if (goodsResponse == null || goodsResponse.getData() == null) {
                    return;
                }
                last = goodsResponse.getData().last;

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
    public GoodsItemVM item2ItemVM(CommissionGoods commissionGoods) {
        // Each goods record gets its own item view model.
        return new GoodsItemVM(commissionGoods);
    }
}
