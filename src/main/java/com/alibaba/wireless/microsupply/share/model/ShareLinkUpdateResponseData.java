/*
 * Payload holding one boolean field, result, which is false unless set.
 */
package com.alibaba.wireless.microsupply.share.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShareLinkUpdateResponseData implements IMTOPDataObject {
    public boolean result;
}
