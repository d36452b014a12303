/*
 * Wraps the collectincomes reply from getParntnerMain. The payload is reachable through the public
 * data field or the getter and setter.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo;

import mtopsdk.mtop.domain.BaseOutDo;

public class ParntnerMainResponse extends BaseOutDo {
    public ParntnerMainResponseData data;

    public void setData(ParntnerMainResponseData data) {
        this.data = data;
    }

    public ParntnerMainResponseData getData() {
        return this.data;
    }
}
