package com.alibaba.wireless.roc.request.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * mtop.ali.smartui.getpageconfig: the page config of a URL; param is the page's other query values as JSON.
 */
public class PageConfigRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.ali.smartui.getpageconfig";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String url = null;
    public String param = null;
}
