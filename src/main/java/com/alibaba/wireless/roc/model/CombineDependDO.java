package com.alibaba.wireless.roc.model;

import java.io.Serializable;

/**
 * One JS module a weex page depends on: inline (templateStr) or at a CDN url; localTempJsbundle holds it once loaded.
 */
public class CombineDependDO implements Serializable {

    private String templateId;
    private String cdnurl;
    private String templateStr;
    private transient String localTempJsbundle;

    public String getTemplateId() { return templateId; }
    public void setTemplateId(String templateId) { this.templateId = templateId; }
    public String getCdnurl() { return cdnurl; }
    public void setCdnurl(String cdnurl) { this.cdnurl = cdnurl; }
    public String getTemplateStr() { return templateStr; }
    public void setTemplateStr(String templateStr) { this.templateStr = templateStr; }
    public String getLocalTempJsbundle() { return localTempJsbundle; }
    public void setLocalTempJsbundle(String localTempJsbundle) { this.localTempJsbundle = localTempJsbundle; }
}
