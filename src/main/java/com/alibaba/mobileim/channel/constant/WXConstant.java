package com.alibaba.mobileim.channel.constant;

/**
 * Constants of the IM channel.
 */
public class WXConstant {

    /** Broadcast the push service sends when its network state changes. */
    public static final String TCMS_NETWORK_ACTION = "com.alibaba.tcms.NETWORK_STATE_CHANGED";
    /** Int extra of {@link #TCMS_NETWORK_ACTION}: 1 when the push service is online. */
    public static final String TCMS_NETSTATUS = "netstatus";

    public static class APPID {
        /**
         * App id of the open IM. YWChannel replaces it with the app id the app key resolves to,
         * so it is not final.
         */
        public static int APPID_OPENIM = 164;
    }

    /** Service state of an e-service (customer service) account. */
    public static class E_SERVICE_STATUS {
        public static final byte E_SERVICE_STATUS_ERR = -1;
    }
}
