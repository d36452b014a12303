/*
 * Serializable data carried in the SKU response: a freight id, a free-freight flag, and a trade
 * contract's id, name and content.
 */
package com.alibaba.wireless.microsupply.business.sku.mtop;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OrderParamModel implements Serializable, IMTOPDataObject {

    public long freightId;

    public boolean isFreeFreight;//true是包邮

    public long tradeContractId;

    public String tradeContractName;

    public String tradeContractContent;

}
