/*
 * Top-level banner data, whose list order matches the banner's page positions used by exposeCard.
 */
package com.alibaba.wireless.microsupply.home.component.banner.data;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class HomeBannerPOJO implements ComponentData {

    @UIField
    public List<BannerItemPOJO> list;
}
