/*
 * Carries distribution options for an offer: whether distribution is supported, a forward flag, a
 * description, a title and a list of channel strings, each behind a getter and setter with no
 * checks.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DistriOpeModel implements IMTOPDataObject {
    private boolean supportDistribute;
    private boolean forward;
    private String desc;
    private String opeTitle;

    /**
     * The list is stored by reference, and a null list stays null, so code that iterates over it
     * needs its own null check.
     */
    private List<String> channels;

    public void setSupportDistribute(boolean supportDistribute) {
        this.supportDistribute = supportDistribute;
    }

    public boolean isSupportDistribute() {
        return supportDistribute;
    }

    public boolean isForward() {
        return forward;
    }

    public void setForward(boolean forward) {
        this.forward = forward;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }


    public String getOpeTitle() {
        return opeTitle;
    }

    public void setOpeTitle(String opeTitle) {
        this.opeTitle = opeTitle;
    }

    public List<String> getChannels() {
        return channels;
    }

    public void setChannels(List<String> channels) {
        this.channels = channels;
    }
}
