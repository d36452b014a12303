/*
 * Parameter object nested in TestSearchData, filled by
 * SearchLayoutProtocolRepertory.getMtopRequestData.
 */
package com.alibaba.wireless.microsupply.search.dynamic.repertory;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchSub implements IMTOPDataObject {
    public String appVersion = "";
    public Object sceneName;
    public boolean isGray = false;
    public String request;
}
