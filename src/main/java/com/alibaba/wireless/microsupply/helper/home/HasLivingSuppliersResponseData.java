/*
 * Payload of the living-suppliers check: a single count, which stays 0 if the response leaves it
 * out.
 */
package com.alibaba.wireless.microsupply.helper.home;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HasLivingSuppliersResponseData implements IMTOPDataObject {
    private int livingSuppliersCount;

    public int getLivingSuppliersCount() {
        return livingSuppliersCount;
    }

    public void setLivingSuppliersCount(int livingSuppliersCount) {
        this.livingSuppliersCount = livingSuppliersCount;
    }
}
