/*
 * Holds one supplier entry from the main page's supplierList, including its cooperation start time
 * as a long.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ParntnerMainSupplier implements IMTOPDataObject {
    public String supplierLoginId;
    public String companyName;
    public String supplierIcon;
    public long cooperationStartTime;
}
