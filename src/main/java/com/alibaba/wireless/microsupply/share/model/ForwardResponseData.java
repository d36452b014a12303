/*
 * Payload holding a single integer count, chanceCount, which is 0 unless set.
 */
package com.alibaba.wireless.microsupply.share.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ForwardResponseData implements IMTOPDataObject {
    public int chanceCount;
}
