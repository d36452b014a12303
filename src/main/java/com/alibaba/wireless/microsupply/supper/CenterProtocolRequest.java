/*
 * MTOP request object for the center layout API, with no ecode or session. param carries the page
 * options as JSON.
 */
package com.alibaba.wireless.microsupply.supper;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CenterProtocolRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.1688.wl.microsupply.center.layout";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

    public String param = null;
    public String sceneName = null;
    public boolean isGray = false;
    public String aliETag = null;
}
