/*
 * Wraps the single-supplier income reply. data is private here, so it is reached only through
 * getData and setData.
 */
package com.alibaba.wireless.microsupply.partner.sdk.pojo;

import mtopsdk.mtop.domain.BaseOutDo;

/**单供应商收益响应
 */
public class ParntnerSupplierResponse extends BaseOutDo {
    private ParntnerSupplierResponseData data;

    @Override
    public ParntnerSupplierResponseData getData() {
        return data;
    }

    public void setData(ParntnerSupplierResponseData data) {
        this.data = data;
    }
}
