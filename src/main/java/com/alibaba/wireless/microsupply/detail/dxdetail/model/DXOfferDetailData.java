/*
 * Bundles one page's data into a single MTOP data object: two protocol strings plus the top-bar,
 * bottom-bar, detail, temp and filter models. The accessors only store and return references, so
 * any member may be null until set, and callers share the same nested objects that were passed in.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DXOfferDetailData implements IMTOPDataObject{
    /**
     * Both protocol strings are opaque here; nothing in this class parses them or ties them to the
     * nested models.
     */
    private String layoutProtocol;
    private String bottomLayoutProtocol;
    private DXTopBarModel topBarModel;
    private DXBottomBarModel bottomBarModel;
    private DXDetailModel detailModel;
    private DXTempModel tempModel;
    private OfferFilterTypeModel filterModel;

    public DXBottomBarModel getBottomBarModel() {
        return bottomBarModel;
    }

    public void setBottomBarModel(DXBottomBarModel bottomBarModel) {
        this.bottomBarModel = bottomBarModel;
    }

    public String getLayoutProtocol() {
        return layoutProtocol;
    }

    public void setLayoutProtocol(String layoutProtocol) {
        this.layoutProtocol = layoutProtocol;
    }

    public DXTopBarModel getTopBarModel() {
        return topBarModel;
    }

    public void setTopBarModel(DXTopBarModel topBarModel) {
        this.topBarModel = topBarModel;
    }

    public DXDetailModel getDetailModel() {
        return detailModel;
    }

    public void setDetailModel(DXDetailModel detailModel) {
        this.detailModel = detailModel;
    }

    public DXTempModel getTempModel() {
        return tempModel;
    }

    public void setTempModel(DXTempModel tempModel) {
        this.tempModel = tempModel;
    }

    public OfferFilterTypeModel getFilterModel() {
        return filterModel;
    }

    public void setFilterModel(OfferFilterTypeModel filterModel) {
        this.filterModel = filterModel;
    }

    public String getBottomLayoutProtocol() {
        return bottomLayoutProtocol;
    }

    public void setBottomLayoutProtocol(String bottomLayoutProtocol) {
        this.bottomLayoutProtocol = bottomLayoutProtocol;
    }
}
