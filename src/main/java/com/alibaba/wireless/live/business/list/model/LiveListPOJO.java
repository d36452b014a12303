/*
 * Holds the bindable rows and banner state, rebuilt on page 1 and extended on later pages.
 */
package com.alibaba.wireless.live.business.list.model;

import android.view.View;

import com.alibaba.wireless.live.business.list.mtop.LiveListData;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

public class LiveListPOJO {
    @UIField
    public List<LiveBannerItem> bannerList;
    public OBListField list = new OBListField();
    public OBField<Integer> bannerVisible = new OBField<>(View.GONE);

    public void build(LiveListData data, List<LiveBannerItem> bannerList, long pageNum) {

        List<ViewModelPOJO> modelList = new ArrayList<>();
        int startIndex = 0;
        // On later pages the feed list is expected to still hold the rows already shown, so only
        // items past the current row count are wrapped; 10 rows and 15 items gives rows for items
        // 10 to 14.
        if (pageNum != 1) {
            startIndex = list.get().size();
        }
        if(data.feedList != null) {
            for (int i = startIndex; i < data.feedList.size(); i++) {
                LiveListItem liveItem = data.feedList.get(i);
                liveItem.remindType();
                modelList.add(POJOBuilder.build(liveItem));
            }
        }

        if (pageNum == 1) {
            // Page 1 replaces all rows; later pages append.
            list.set(modelList);
        } else {
            list.addAll(modelList);
        }
        // A null banner list hides the banner but leaves the previous bannerList in place.
        if(bannerList != null) {
            this.bannerList = bannerList;
            bannerVisible.set(View.VISIBLE);
        } else {
            bannerVisible.set(View.GONE);
        }
    }
}
