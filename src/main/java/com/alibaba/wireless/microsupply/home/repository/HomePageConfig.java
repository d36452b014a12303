/*
 * Plain bean for the home page configuration: title, page URL, a tab bar flag, and nested TabData
 * and NavData groups. Every field starts as null and changes only through its setter; toString
 * prints each field, nesting the children's own toString output.
 */
package com.alibaba.wireless.microsupply.home.repository;

public class HomePageConfig {

    private TabData tabData;

    private String homeTitle;

    private String homePageUrl;

    /**
     * Kept as a String rather than a boolean, so callers must compare or parse the text
     * themselves.
     */
    private String hasTabbar;

    private NavData navData;

    public HomePageConfig(){
    }

    public void setTabData(TabData tabData){
        this.tabData = tabData;
    }

    public TabData getTabData(){
        return tabData;
    }

    public void setHomeTitle(String homeTitle){
        this.homeTitle = homeTitle;
    }

    public String getHomeTitle(){
        return homeTitle;
    }

    public void setHomePageUrl(String homePageUrl){
        this.homePageUrl = homePageUrl;
    }

    public String getHomePageUrl(){
        return homePageUrl;
    }

    public void setHasTabbar(String hasTabbar){
        this.hasTabbar = hasTabbar;
    }

    public String getHasTabbar(){
        return hasTabbar;
    }

    public void setNavData(NavData navData){
        this.navData = navData;
    }

    public NavData getNavData(){
        return navData;
    }

    @Override
    public String toString() {
        return "HomeExtData{" +
                "tabData = '" + tabData + '\'' +
                ",homeTitle = '" + homeTitle + '\'' +
                ",homePageUrl = '" + homePageUrl + '\'' +
                ",hasTabbar = '" + hasTabbar + '\'' +
                ",navData = '" + navData + '\'' +
                "}";
    }
}
