/*
 * Wraps the collected income reply that getParntnerMain reads into. The public data field and
 * getData expose the same ParntnerMainResponseData.
 */
package com.alibaba.wireless.microsupply.partner.sdk.pojo;

import mtopsdk.mtop.domain.BaseOutDo;

/**我的档口合伙人响应
 */
public class ParntnerMainResponse extends BaseOutDo {
    public ParntnerMainResponseData data;

    @Override
    public ParntnerMainResponseData getData() {
        return data;
    }

    public void setData(ParntnerMainResponseData data) {
        this.data = data;
    }
}
