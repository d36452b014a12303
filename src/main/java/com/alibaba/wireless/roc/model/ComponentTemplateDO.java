/*
 * Holds one component template as an id paired with its JS text; TemplateFetcher fills the id with
 * the URL it fetched and the template with the text that URL returned.
 */
package com.alibaba.wireless.roc.model;

import java.io.Serializable;

/**
 * A weex component template: its id and its JS.
 */
public class ComponentTemplateDO implements Serializable {

    private String componentTemplateId;
    private String template;

    public String getComponentTemplateId() { return componentTemplateId; }
    public void setComponentTemplateId(String componentTemplateId) { this.componentTemplateId = componentTemplateId; }
    public String getTemplate() { return template; }
    public void setTemplate(String template) { this.template = template; }
}
