/*
 * Holds one order row of the reconciliation statement. isGroupLast starts false until it is set.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class StatementOrder implements IMTOPDataObject{
    public String companyName;
    public long orderGmtCreate;
    public float commissonOfOrder;
    public String orderStatus;
    public boolean isGroupLast = false;

}
