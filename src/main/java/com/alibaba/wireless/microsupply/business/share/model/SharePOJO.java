/*
 * UI-bound fields for a share view; the image starts hidden with View.GONE until set.
 */
package com.alibaba.wireless.microsupply.business.share.model;

import android.view.View;

import com.alibaba.wireless.mvvm.util.UIField;

public class SharePOJO {
    @UIField
    public String imgUrl;
    @UIField
    public Integer imgVisibility = View.GONE;
    @UIField
    public String jumpUrl;

}
