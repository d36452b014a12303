/*
 * Plain holder for a buyer's name, phone, address codes and order totals; the boxed numeric fields
 * are null until set.
 */
package com.alibaba.wireless.microsupply.business.order.mtop.makeorder;

public class ReceiverInfos {

    public String buyerName;
    public String buyerPhone;
    public String buyerDetailAddress;
    public String buyerZipCode;
    public Long buyerAreaCode;
    public Long buyerCountyCode;

    public String addressCodeText;
    public String sellerInfo;
    public Integer quantity;
    public Long totalPrice;
    public Long postageFee;
}
