package com.alibaba.wireless.microsupply.feedback.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Payload of the createSuggest answer; model is what the server returns for the created feedback.
 */
public class V5FeedBackServiceCreateSuggestResponseData implements IMTOPDataObject {

    private String model;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
