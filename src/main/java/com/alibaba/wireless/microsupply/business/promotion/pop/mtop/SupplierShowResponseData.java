/*
 * Payload holding one boolean result flag from the server.
 */
package com.alibaba.wireless.microsupply.business.promotion.pop.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SupplierShowResponseData implements IMTOPDataObject{
    public boolean result;
}
