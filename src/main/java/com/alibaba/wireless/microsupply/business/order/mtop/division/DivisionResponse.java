/*
 * Response envelope whose getData returns the root Division of the tree, or null if none was set.
 */
package com.alibaba.wireless.microsupply.business.order.mtop.division;

import mtopsdk.mtop.domain.BaseOutDo;

public class DivisionResponse extends BaseOutDo {
    private Division data;

    @Override
    public Division getData() {
        return data;
    }

    public void setData(Division data) {
        this.data = data;
    }
}
