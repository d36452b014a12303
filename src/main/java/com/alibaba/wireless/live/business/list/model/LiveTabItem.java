/*
 * Holds one tab section: its name, resource id, and banners, which start empty rather than null.
 */
package com.alibaba.wireless.live.business.list.model;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveTabItem implements IMTOPDataObject{
    public String sectionName;
    public List<LiveBannerItem> bannerList = new ArrayList<>();
    public String resourceId;
}
