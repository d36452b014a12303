/*
 * Payload that says whether the red-packet feature is usable, with the available amount and its
 * display strings.
 */
package com.alibaba.wireless.microsupply.business.order.mtop.redenvelop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RedPacketResponseData implements IMTOPDataObject {
    // 是否能使用红包功能
    public boolean hasRedEnvelopment = false;
    // 可用额度
    public String amount;
    // 可用额度文案
    public String limitStr;
    // 可用额度提示文案
    public String hintStr;
}
