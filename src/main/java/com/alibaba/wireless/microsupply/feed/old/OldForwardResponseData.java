/*
 * Payload of one forwarded-offers page: the offer list, a last-page flag and an integer identify
 * field.
 */
package com.alibaba.wireless.microsupply.feed.old;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OldForwardResponseData implements IMTOPDataObject {

    public int identify;

    public List<OldMyForwardOffer> forwardList;

    public boolean isLastPage;
}
