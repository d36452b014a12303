/*
 * Mtop-backed model whose transferData casts each loaded response to SkuResponseData, builds its
 * list and keeps that object in singleData before returning it.
 */
package com.alibaba.wireless.microsupply.business.order.model.sku;

import com.alibaba.wireless.microsupply.business.order.mtop.sku.SkuResponseData;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopPOJOModelSupport;

public class SkuSelectModel extends MtopPOJOModelSupport<SkuResponseData> {

    public SkuResponseData singleData;

    public SkuSelectModel(MtopApi mtopApi) {
        super(new SkuResponseData(), mtopApi);
    }

    @Override
    public Object transferData(Object t) {
        // The cast throws ClassCastException if the response is not a SkuResponseData.
        singleData = (SkuResponseData) t;
        // buildList runs before the return, so both the caller and singleData get the built list.
        singleData.buildList();
        return singleData;
    }

}
