/*
 * Payload of the permission check: a map from String keys to Boolean flags.
 */
package com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BuyerShowAuthResponseData implements IMTOPDataObject {
    public Map<String, Boolean> auths;
}
