/*
 * Order-creation payload holding per-order result items and two flags telling which payment step
 * is needed.
 */
package com.alibaba.wireless.microsupply.business.order.mtop.makeorder;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MakeOrderResponseData implements IMTOPDataObject {
    public List<ResponseItem> result;
    public boolean needUnionPay;//银联支付
    public boolean needCreateAlipayZhiToken;//支付宝快捷支付
}
