/*
 * One order-creation outcome: success flag, message code and text, and the created order id.
 */
package com.alibaba.wireless.microsupply.business.order.mtop.makeorder;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ResponseItem implements IMTOPDataObject {
    public String msgCode;
    public String msgInfo;
    public long orderId;
    public boolean success;
}
