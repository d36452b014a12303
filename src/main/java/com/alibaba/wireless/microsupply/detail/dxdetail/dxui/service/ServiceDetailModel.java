package com.alibaba.wireless.microsupply.detail.dxdetail.dxui.service;

/**
 * One service of an offer (an item of the component's serviceDetail): its name and description.
 */
public class ServiceDetailModel {

    private String serviceName;
    private String description;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
