package com.alibaba.wireless.cybertron.model;

import java.io.Serializable;
import java.util.List;

/**
 * The layout protocol of a page as the server gives it: the page's URL and spm, and its components in order.
 */
public class LayoutProtocolDO implements Serializable {

    private String pageUrl;
    private String spmb;
    private List<CTComponentDO> components;
    private Object extraInfo;

    public String getPageUrl() { return pageUrl; }
    public void setPageUrl(String pageUrl) { this.pageUrl = pageUrl; }
    public String getSpmb() { return spmb; }
    public void setSpmb(String spmb) { this.spmb = spmb; }
    /** page settings sent beside the components (as the server gives them) */
    public Object getExtraInfo() { return extraInfo; }
    public void setExtraInfo(Object extraInfo) { this.extraInfo = extraInfo; }
    public List<CTComponentDO> getComponents() { return components; }
    public void setComponents(List<CTComponentDO> components) { this.components = components; }
}
