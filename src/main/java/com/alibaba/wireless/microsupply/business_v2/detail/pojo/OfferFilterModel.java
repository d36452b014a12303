/*
 * Serializable mtop data for an offer filter: an operation type meant to match TYPE_FILTER or
 * TYPE_LINK, a filter content string, a link URL and a list of buttons, each made of a text and a
 * link. All of these are plain private fields with accessors and no checks, so each reads as null
 * until set.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.pojo;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferFilterModel implements Serializable, IMTOPDataObject {

    // filter:弹层 link：页内跳转
    public static final String TYPE_FILTER = "filter";
    public static final String TYPE_LINK = "link";

    /**
     * Nothing here limits this to the TYPE_ constants, so it may be null or any other string;
     * compare it with equals on the constant.
     */
    private String opeType;
    private String filterContent;
    private String linkUrl;
    private List<BtnModelList> btnModelList;

    public void setOpeType(String opeType) {
        this.opeType = opeType;
    }

    public String getOpeType() {
        return opeType;
    }

    public void setFilterContent(String filterContent) {
        this.filterContent = filterContent;
    }

    public String getFilterContent() {
        return filterContent;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setBtnModelList(List<BtnModelList> btnModelList) {
        this.btnModelList = btnModelList;
    }

    public List<BtnModelList> getBtnModelList() {
        return btnModelList;
    }

    /**
     * One button entry with its text and its link, both plain strings that stay null until set.
     */
    public static class BtnModelList implements Serializable, IMTOPDataObject {

        private String btnContent;
        private String btnLink;

        public void setBtnContent(String btnContent) {
            this.btnContent = btnContent;
        }

        public String getBtnContent() {
            return btnContent;
        }

        public void setBtnLink(String btnLink) {
            this.btnLink = btnLink;
        }

        public String getBtnLink() {
            return btnLink;
        }
    }
}
