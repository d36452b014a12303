/*
 * Payload holding one string field, result, which is null unless set.
 */
package com.alibaba.wireless.microsupply.share.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShareContentRebuildResponseData implements IMTOPDataObject {
    public String result;
}
