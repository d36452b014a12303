/*
 * Benefit fields filled in by the MTOP layer: activity name and step, price range after the
 * benefit, and display type and text.
 */
package com.alibaba.wireless.microsupply.supplier.detail.helper;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SingleOfferBenefit implements IMTOPDataObject {
    public String activityName;
    public int activityStep;
    public Double maxPriceAfterBenefit;
    public Double minPriceAfterBenefit;
    public int displayType;

    public String displayText;

}
