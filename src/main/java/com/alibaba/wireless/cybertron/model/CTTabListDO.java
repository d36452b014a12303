package com.alibaba.wireless.cybertron.model;

import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

/**
 * The data of a tab component: its tabs, each a title and the URL of the page it shows.
 */
public class CTTabListDO implements ComponentData {

    public List<Tab> tabs;

    public static class Tab implements java.io.Serializable {
        public String title;
        public String url;
        public String subTitle;
    }
}
