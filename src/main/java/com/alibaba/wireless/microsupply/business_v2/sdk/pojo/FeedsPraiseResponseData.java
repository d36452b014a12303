/*
 * Holds a praiseCount and a hadDone flag returned in a praise response payload.
 */
package com.alibaba.wireless.microsupply.business_v2.sdk.pojo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FeedsPraiseResponseData implements IMTOPDataObject {
    public long praiseCount;
    public boolean hadDone;
}
