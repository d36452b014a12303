package com.alibaba.wireless.flowgateway.req;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Upload of one flow event: params is the event as a JSON text.
 */
public class FlowRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.1688.flowgateway.trace.upload";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String params = null;
}
