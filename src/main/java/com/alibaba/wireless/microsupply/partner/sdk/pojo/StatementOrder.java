/*
 * Holds one order line of the reconciliation statement: its commission, creation time, supplier
 * name and status. It also carries a grouping flag that starts false.
 */
package com.alibaba.wireless.microsupply.partner.sdk.pojo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class StatementOrder implements IMTOPDataObject {

    /**
     * 代销佣金
     */
    public float commissonOfOrder;
    /**
     * 订单创建的年和月
     */
    public long orderGmtCreate;
    /**
     * 供应商
     */
    public String companyName;
    /**
     * 是否为组内最早一笔订单
     */
    public boolean isGroupLast = false;
    /**
     * 订单状态
     */
    public String orderStatus;

}
