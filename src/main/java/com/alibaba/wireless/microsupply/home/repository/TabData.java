/*
 * Bean for the tab bar look: normal and selected title colors, background image URL and color, and
 * the list of TabsItem entries. Getters return the stored references, so a caller that edits the
 * list from getTabs edits this object's list too.
 */
package com.alibaba.wireless.microsupply.home.repository;

import java.util.List;

public class TabData {

    private String titleColor;

    /**
     * Null when never set; no empty list is created in its place.
     */
    private List<TabsItem> tabs;

    private String selectedTitleColor;

    private String tabbarBgImageUrl;

    private String tabbarBgColor;

    public TabData(){
    }

    public void setTitleColor(String titleColor){
        this.titleColor = titleColor;
    }

    public String getTitleColor(){
        return titleColor;
    }

    public void setTabs(List<TabsItem> tabs){
        this.tabs = tabs;
    }

    public List<TabsItem> getTabs(){
        return tabs;
    }

    public void setSelectedTitleColor(String selectedTitleColor){
        this.selectedTitleColor = selectedTitleColor;
    }

    public String getSelectedTitleColor(){
        return selectedTitleColor;
    }

    public void setTabbarBgImageUrl(String tabbarBgImageUrl){
        this.tabbarBgImageUrl = tabbarBgImageUrl;
    }

    public String getTabbarBgImageUrl(){
        return tabbarBgImageUrl;
    }

    public void setTabbarBgColor(String tabbarBgColor){
        this.tabbarBgColor = tabbarBgColor;
    }

    public String getTabbarBgColor(){
        return tabbarBgColor;
    }

    /**
     * The tabs list is printed through the list's own toString, which in turn prints each
     * TabsItem.
     */
    @Override
    public String toString() {
        return "TabData{" +
                "titleColor = '" + titleColor + '\'' +
                ",tabs = '" + tabs + '\'' +
                ",selectedTitleColor = '" + selectedTitleColor + '\'' +
                ",tabbarBgImageUrl = '" + tabbarBgImageUrl + '\'' +
                ",tabbarBgColor = '" + tabbarBgColor + '\'' +
                "}";
    }
}
