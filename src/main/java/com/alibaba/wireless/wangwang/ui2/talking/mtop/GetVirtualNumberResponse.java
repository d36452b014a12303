/*
 * Wraps the virtual number result; getData narrows the inherited return type to
 * GetVirtualNumberData, so callers need no cast.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetVirtualNumberResponse extends BaseOutDo {
    private GetVirtualNumberData data;

    @Override
    public GetVirtualNumberData getData() {
        return data;
    }

    public void setData(GetVirtualNumberData data) {
        this.data = data;
    }

}
