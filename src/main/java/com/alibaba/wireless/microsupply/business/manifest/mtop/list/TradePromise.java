/*
 * Identifier, name and content of a trade contract attached to an offer.
 */
package com.alibaba.wireless.microsupply.business.manifest.mtop.list;

public class TradePromise {
    public long tradeContractId;
    public String tradeContractName;
    public String tradeContractContent;
}
