/*
 * Holds one banner slide: an image and a link marked for UI binding, a tracking text joined into
 * the component exposure log, and a flag that stops exposeCard from logging the same item twice.
 */
package com.alibaba.wireless.microsupply.home.component.banner.data;

import android.text.TextUtils;

import com.alibaba.wireless.mvvm.util.UIField;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BannerItemPOJO implements IMTOPDataObject {
    @UIField
    public String imageUrl;
    @UIField
    public String jumpUrl;

    public String expo_data;
    public String spmd;
    protected boolean isExposed = false;


    public void updateSpm(String spm) {
        if (!TextUtils.isEmpty(spm)) {

        }
    }

    public void isExposed(boolean isExposed) {
        this.isExposed = isExposed;
    }

    public boolean isExposed() {
        return isExposed;
    }
}
