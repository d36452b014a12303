/*
 * Payload of the supplier detail response. ManagePOJO.build copies its icon, name and login id,
 * and allowPushMsg sets the push switch.
 */
package com.alibaba.wireless.microsupply.business.push.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SupplierManagePojo implements IMTOPDataObject {
    public boolean allowPushMsg;
    public String product;
    public int microProxyCnt;
    public String supplierIcon;
    public String supplierLoginId;
    public int supplyProductCnt;
    public String supplierName;
    public boolean isLiving;
}
