/*
 * authSign response payload: an HTTP status plus a result model.
 */
package com.alibaba.wireless.pay.support.auth.response;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AlipaySignServiceAuthSignResponseData implements IMTOPDataObject {
    public int httpStatusCode;
    public AlipayAuthSignModel model;


    public static class AlipayAuthSignModel {
        public String result;
        public int resultStatus;

        /**
         * True only for resultStatus 0, which is also the value of an int that was never set.
         */
        public boolean isAuthSuccesss() {
            return resultStatus == 0;
        }
    }
}
