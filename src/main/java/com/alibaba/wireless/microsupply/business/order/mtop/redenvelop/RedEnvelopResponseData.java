/*
 * Payload holding a single total balance value for red envelopes.
 */
package com.alibaba.wireless.microsupply.business.order.mtop.redenvelop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RedEnvelopResponseData implements IMTOPDataObject {
    public double totalBalance;
}
