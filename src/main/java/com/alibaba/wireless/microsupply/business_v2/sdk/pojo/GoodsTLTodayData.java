/*
 * Holds a day's summary: the date, the new feed count and the new published offer count.
 */
package com.alibaba.wireless.microsupply.business_v2.sdk.pojo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GoodsTLTodayData implements IMTOPDataObject {
    public long currentDate;
    public long newFeedCount;
    public long newPubOfferCount;
}
