/*
 * Holds the data of one forward action: a business key, the offer property id, a description, an
 * image list and a list position. The constructor sets every field. Getters and setters then read
 * or replace each field on its own. The image list is kept by reference rather than copied.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.event;

import com.pnf.dex2jar2;

import java.util.List;

public class ForwardEvent {
    private String businessKey;
    private long offerPropId;
    private String description;
    private List<String> imgs;
    private int position;

    public ForwardEvent(String businessKey, long offerPropId, String description, List<String> imgs, int position) {
        this.businessKey = businessKey;
        this.offerPropId = offerPropId;
        this.description = description;
        // Later changes to the caller's list show through getImgs.
        this.imgs = imgs;
        this.position = position;
    }

    public long getOfferPropId() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        return offerPropId;
    }

    public void setOfferPropId(long offerPropId) {
        this.offerPropId = offerPropId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }
}
