/*
 * getAlipayUserId payload: an HTTP status code and the model as a plain string.
 */
package com.alibaba.wireless.pay.support.auth.response;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AlipaySignServiceGetAlipayUserIdResponseData implements IMTOPDataObject {
    public int httpStatusCode;
    public String model;
}
