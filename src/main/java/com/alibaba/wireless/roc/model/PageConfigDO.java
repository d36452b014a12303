package com.alibaba.wireless.roc.model;

import java.io.Serializable;
import java.util.List;

/**
 * The config of a roc page as the server gives it for a URL: id, title, spm, how it renders (native, weex "rx" or
 * vue), its components and, for weex, the JS modules to combine.
 */
public class PageConfigDO implements Serializable {

    private String pid;
    private String title;
    private String spmb;
    private String renderType;
    private List<ComponentDO> components;
    private List<CombineDependDO> combineDependencies;

    public String getPid() { return pid; }
    public void setPid(String pid) { this.pid = pid; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSpmb() { return spmb; }
    public void setSpmb(String spmb) { this.spmb = spmb; }
    public String getRenderType() { return renderType; }
    public void setRenderType(String renderType) { this.renderType = renderType; }
    public List<ComponentDO> getComponents() { return components; }
    public void setComponents(List<ComponentDO> components) { this.components = components; }
    public List<CombineDependDO> getCombineDependencies() { return combineDependencies; }
    public void setCombineDependencies(List<CombineDependDO> combineDependencies) { this.combineDependencies = combineDependencies; }
}
