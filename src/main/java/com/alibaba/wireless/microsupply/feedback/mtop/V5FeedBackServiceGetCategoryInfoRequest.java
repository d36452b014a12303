/*
 * Holds the parameters of the category-info request sent through the mtop SDK: the service API
 * name, version "1.0", ecode and session flags that default to false, and a source value that
 * stays null until setSource is called. Every field has a plain getter and setter, so a caller can
 * change the API name or version before the request is sent.
 */
package com.alibaba.wireless.microsupply.feedback.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class V5FeedBackServiceGetCategoryInfoRequest implements IMTOPDataObject{

    private String API_NAME = "com.alibaba.shared.flint.service.SuggestFeedBackService.getCategoryInfo";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    private String source =null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String aPI_NAME) {
        API_NAME = aPI_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String vERSION) {
        VERSION = vERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean nEED_ECODE) {
        NEED_ECODE = nEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean nEED_SESSION) {
        NEED_SESSION = nEED_SESSION;
    }




public String getSource(){
        return  this.source;
        }


public void setSource(String source){
        this.source=source;
        }

}
