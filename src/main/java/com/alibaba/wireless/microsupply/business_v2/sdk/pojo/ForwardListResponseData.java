/*
 * Holds one page of forward list items, together with an isLastPage flag and an identify value.
 */
package com.alibaba.wireless.microsupply.business_v2.sdk.pojo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ForwardListResponseData implements IMTOPDataObject {
    public boolean isLastPage;
    public int identify;
    public List<ForwardListItemData> forwardList;
}
