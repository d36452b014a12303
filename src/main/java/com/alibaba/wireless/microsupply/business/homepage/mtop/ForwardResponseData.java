/*
 * Holds one page of forwarded offers, together with an isLastPage flag and an identify value.
 */
package com.alibaba.wireless.microsupply.business.homepage.mtop;

import com.alibaba.wireless.microsupply.business.homepage.model.MyForwardOffer;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ForwardResponseData implements IMTOPDataObject {
    public int identify;
    public boolean isLastPage;
    public List<MyForwardOffer> forwardList;
}
