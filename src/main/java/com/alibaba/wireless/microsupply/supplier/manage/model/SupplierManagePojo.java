/*
 * Plain payload for the single-supplier manage request, holding identity, display fields, live and
 * push flags and two counts; ManagePOJO.build reads the icon, name, login id and push flag.
 */
package com.alibaba.wireless.microsupply.supplier.manage.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SupplierManagePojo implements IMTOPDataObject {
    public boolean isLiving;
    public String supplierIcon;
    public String supplierName;
    public boolean allowPushMsg;
    public String  product;
    public String supplierLoginId;
    public int microProxyCnt;
    public int supplyProductCnt;
}
