/*
 * Payload of the posting-limit check; a result of true means the limit is reached.
 */
package com.alibaba.wireless.microsupply.myali.event.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ReleaseDynamicLimitData implements IMTOPDataObject {
    public boolean result;
}
