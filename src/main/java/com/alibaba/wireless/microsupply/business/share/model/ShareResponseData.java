/*
 * MTOP payload holding one integer count, which Java defaults to zero.
 */
package com.alibaba.wireless.microsupply.business.share.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShareResponseData implements IMTOPDataObject {
    public int chanceCount;
}
