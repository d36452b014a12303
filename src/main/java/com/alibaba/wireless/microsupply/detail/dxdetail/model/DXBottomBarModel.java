/*
 * Holds a show flag and a list of operation items for the bottom bar, set and read only through
 * plain accessors with no checks; it is marked as an MTOP data object.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DXBottomBarModel implements IMTOPDataObject{
    private boolean showAddList;

    private List<OperateItem> bottomOperateItems;

    public boolean isShowAddList() {
        return showAddList;
    }

    public void setShowAddList(boolean showAddList) {
        this.showAddList = showAddList;
    }

    public List<OperateItem> getBottomOperateItems() {
        return bottomOperateItems;
    }

    public void setBottomOperateItems(List<OperateItem> bottomOperateItems) {
        this.bottomOperateItems = bottomOperateItems;
    }
    /**
     * Each item is a bag of public string fields plus one boolean; nothing here parses or checks
     * the colour, image URL or type text.
     */
    public static class OperateItem {
        public String backColor;
        public String name;
        public String type;
        public String displayType;
        public boolean isGrey;
        public String textColor;
        public String imgUrl;
    }
}
