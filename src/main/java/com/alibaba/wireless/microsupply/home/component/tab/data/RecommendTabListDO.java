/*
 * Tab list data for home tabs, adding a list of subtitle strings.
 */
package com.alibaba.wireless.microsupply.home.component.tab.data;

import com.alibaba.wireless.cybertron.model.CTTabListDO;

import java.util.List;

public class RecommendTabListDO extends CTTabListDO {
    public List<String> subTitles;

}
