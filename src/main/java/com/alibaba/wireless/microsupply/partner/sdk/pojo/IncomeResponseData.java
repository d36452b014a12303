/*
 * Holds one page of the income list: the offer rows and a last flag.
 */
package com.alibaba.wireless.microsupply.partner.sdk.pojo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class IncomeResponseData implements IMTOPDataObject {

    public List<IncomeOffer> offerList;

    public boolean last;

}
