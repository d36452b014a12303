/*
 * Holds one banner's image URL and target URL, both exposed to view binding.
 */
package com.alibaba.wireless.live.business.list.model;

import com.alibaba.wireless.mvvm.util.UIField;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveBannerItem implements IMTOPDataObject{
    @UIField
    public String bannerUrl;
    @UIField
    public String jumpUrl;
}
