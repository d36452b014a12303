/*
 * MTOP response data object holding a single integer field, chanceCount.
 */
package com.alibaba.wireless.share.micro.share.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShareResponseData implements IMTOPDataObject{


    public int chanceCount;

}
