package com.alibaba.wireless.microsupply.home.repository;

/**
 * One top tab of the home page inside TabData: its title and the page it shows.
 */
public class TabsItem {

    private String title;

    private String pageUrl;

    public TabsItem() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    @Override
    public String toString() {
        return "TabsItem{" +
                "title = '" + title + '\'' +
                ",pageUrl = '" + pageUrl + '\'' +
                "}";
    }
}
