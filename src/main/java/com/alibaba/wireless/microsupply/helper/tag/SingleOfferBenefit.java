/*
 * Benefit details for one offer, including its price range after the benefit and the text to
 * display.
 */
package com.alibaba.wireless.microsupply.helper.tag;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SingleOfferBenefit implements IMTOPDataObject{

    public Double maxPriceAfterBenefit;

    public Double minPriceAfterBenefit;

    public int activityStep;

    public String displayText;

    public int displayType;

    public String activityName;
}
