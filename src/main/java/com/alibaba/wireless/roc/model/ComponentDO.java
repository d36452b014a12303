package com.alibaba.wireless.roc.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * One component of a page config: its type (the registered component name), template and data.
 */
public class ComponentDO implements Serializable {

    private String componentType;
    private String templateId;
    private JSONObject data;

    public String getComponentType() { return componentType; }
    public void setComponentType(String componentType) { this.componentType = componentType; }
    public String getTemplateId() { return templateId; }
    public void setTemplateId(String templateId) { this.templateId = templateId; }
    public JSONObject getData() { return data; }
    public void setData(JSONObject data) { this.data = data; }
}
