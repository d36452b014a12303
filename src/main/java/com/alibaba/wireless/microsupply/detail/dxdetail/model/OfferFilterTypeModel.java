/*
 * Describes one filter-area block whose shape depends on opeType: per the field docs, filter
 * carries a button list, while link carries an icon URL, promotional text and a target URL.
 * Nothing here enforces that pairing, and every accessor just stores or returns a field. The class
 * is both Serializable and an MTOP data object.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.model;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferFilterTypeModel implements Serializable,IMTOPDataObject{

    /**
     * Compare opeType with these constants using equals; the getter returns whatever string was
     * set, which may be null.
     */
    public final static String TYPE_FILTER = "filter";
    public final static String TYPE_LINK = "link";

    /**
     * 类型：filter为过滤筛选内容<br/>
     * link为链接跳转内容
     */
    private String opeType;
    /**
     * 小图标地址<br/>
     *  type为link的样式才有<br/>
     * 为null的时候不显示图标
     */
    private String imgUrl;
    /**
     * 品牌宣传内容<br/>
     *  type为link的样式才有<br/>
     */
    private String filterContent;
    /**
     * 内容链接点击后的地址<br/>
     *  type为link的样式才有<br/>
     */
    private String linkUrl;
    /**
     * 按钮数据<br/>
     *  type为filter的才有<br/>
     */
    private List<OfferResultButtonModel> btnModelList;

    public String getOpeType() {
        return opeType;
    }

    public void setOpeType(String opeType) {
        this.opeType = opeType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getFilterContent() {
        return filterContent;
    }

    public void setFilterContent(String filterContent) {
        this.filterContent = filterContent;
    }

    public List<OfferResultButtonModel> getBtnModelList() {
        return btnModelList;
    }

    public void setBtnModelList(List<OfferResultButtonModel> btnModelList) {
        this.btnModelList = btnModelList;
    }
}
