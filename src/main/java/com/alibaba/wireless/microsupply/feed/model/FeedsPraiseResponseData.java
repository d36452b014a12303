/*
 * Praise request result: a done flag and the praise count.
 */
package com.alibaba.wireless.microsupply.feed.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FeedsPraiseResponseData implements IMTOPDataObject {

    public boolean hadDone;
    public long praiseCount;
}
