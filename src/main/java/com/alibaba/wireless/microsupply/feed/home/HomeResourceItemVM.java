/*
 * Copies the five display fields of one header resource item into UI-bound fields for the home
 * resource strip.
 */
package com.alibaba.wireless.microsupply.feed.home;

import com.alibaba.wireless.microsupply.feed.home.pojo.HomeHeaderResourceResponseData;
import com.alibaba.wireless.mvvm.util.UIField;

public class HomeResourceItemVM {

    @UIField
    public String icon;
    @UIField
    public String tagImg;
    @UIField
    public String tagText;
    @UIField
    public String text;
    @UIField
    public String url;

    /**
     * A null item leaves every field null instead of throwing.
     */
    public HomeResourceItemVM(HomeHeaderResourceResponseData.ResourceItem resourceItem){
        if(resourceItem != null){
            this.icon = resourceItem.icon;
            this.tagImg = resourceItem.tagImg;
            this.tagText = resourceItem.tagText;
            this.text = resourceItem.text;
            this.url = resourceItem.url;
        }
    }
}
