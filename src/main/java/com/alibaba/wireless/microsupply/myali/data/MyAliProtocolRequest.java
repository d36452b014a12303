/*
 * Request body for the my-page layout call, with a fixed API name and version and both ecode and
 * session required; param carries the JSON-encoded options.
 */
package com.alibaba.wireless.microsupply.myali.data;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MyAliProtocolRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.1688.wl.microsupply.myhome.layout";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public String param = null;
    public String sceneName = null;
    public boolean isGray = false;

    public String aliETag = null;
}
