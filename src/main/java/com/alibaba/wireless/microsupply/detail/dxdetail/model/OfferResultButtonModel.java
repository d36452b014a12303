/*
 * Holds one button's type, label text and link as strings, with plain accessors and no validation;
 * it is Serializable and an MTOP data object.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.model;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferResultButtonModel implements Serializable,IMTOPDataObject{
    /**
     * Unlike OfferFilterTypeModel.TYPE_LINK, whose value is link, this constant holds href, the
     * one button type named in the field comment.
     */
    public final static String TYPE_LINK = "href";

    private String btnType;//类型，目前只支持href
    private String btnContent;//按钮文字
    private String btnLink;//按钮链接

    public String getBtnContent() {
        return btnContent;
    }

    public void setBtnContent(String btnContent) {
        this.btnContent = btnContent;
    }

    public String getBtnType() {
        return btnType;
    }

    public void setBtnType(String btnType) {
        this.btnType = btnType;
    }

    public String getBtnLink() {
        return btnLink;
    }

    public void setBtnLink(String btnLink) {
        this.btnLink = btnLink;
    }
}
