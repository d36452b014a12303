/*
 * Bean for the navigation bar settings: background image URL, title image URL and a search flag,
 * all null until set, with toString listing the three values.
 */
package com.alibaba.wireless.microsupply.home.repository;

public class NavData {

    private String navBgImageUrl;

    /**
     * A String flag, not a boolean; the setter stores the text exactly as given.
     */
    private String hasSearch;

    private String titleImageUrl;

    public NavData(){
    }

    public void setNavBgImageUrl(String navBgImageUrl){
        this.navBgImageUrl = navBgImageUrl;
    }

    public String getNavBgImageUrl(){
        return navBgImageUrl;
    }

    public void setHasSearch(String hasSearch){
        this.hasSearch = hasSearch;
    }

    public String getHasSearch(){
        return hasSearch;
    }

    public void setTitleImageUrl(String titleImageUrl){
        this.titleImageUrl = titleImageUrl;
    }

    public String getTitleImageUrl(){
        return titleImageUrl;
    }

    @Override
    public String toString() {
        return "NavData{" +
                "navBgImageUrl = '" + navBgImageUrl + '\'' +
                ",hasSearch = '" + hasSearch + '\'' +
                ",titleImageUrl = '" + titleImageUrl + '\'' +
                "}";
    }
}
