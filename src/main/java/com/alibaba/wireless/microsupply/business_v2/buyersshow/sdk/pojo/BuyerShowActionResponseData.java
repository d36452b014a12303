/*
 * Payload of an action reply, holding only the server's success flag.
 */
package com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BuyerShowActionResponseData implements IMTOPDataObject {
    public boolean success;

}
