package com.alibaba.wireless.cybertron.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * One component of a layout protocol: its type, where its data comes from (dataBinding: the mtop api and params),
 * the data once loaded, its child components and its spm position.
 */
public class CTComponentDO implements Serializable {

    private String componentType;
    private String spmc;
    private JSONObject dataBinding;
    private Object componentData;
    private List<CTComponentDO> children;

    public String getComponentType() { return componentType; }
    public void setComponentType(String componentType) { this.componentType = componentType; }
    public String getSpmc() { return spmc; }
    public void setSpmc(String spmc) { this.spmc = spmc; }
    public JSONObject getDataBinding() { return dataBinding; }
    public void setDataBinding(JSONObject dataBinding) { this.dataBinding = dataBinding; }
    public Object getComponentData() { return componentData; }
    public void setComponentData(Object componentData) { this.componentData = componentData; }
    public List<CTComponentDO> getChildren() { return children; }
    public void setChildren(List<CTComponentDO> children) { this.children = children; }
}
