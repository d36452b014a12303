/*
 * Batch follow result; submit treats a null successList as failure.
 */
package com.alibaba.wireless.microsupply.business.promotion.pop.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SupplierBuildResponseData implements IMTOPDataObject{
    public List<String> successList;
}
