/*
 * Keeps the observable list of row view models for the live list, replacing it for the first page
 * and appending for later pages.
 */
package com.alibaba.wireless.live.business.player.model;

import com.alibaba.wireless.live.business.player.mtop.list.LiveListData;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import java.util.ArrayList;
import java.util.List;

public class LiveListPOJO {
    public OBListField list = new OBListField();
    public void build(LiveListData data, long pageNum) {
        List<ViewModelPOJO> temp = new ArrayList<>();
        // 非首页时跳过已展示的条目
        int i = pageNum == 1 ? 0 : list.get().size();
        if (data.feedList != null) {
            for (; i < data.feedList.size(); i++) {
                LiveListItem item = data.feedList.get(i);
                // Must run before POJOBuilder so that remindText already holds its label when the
                // view model is built.
                item.remindType();
                ViewModelPOJO pojo = POJOBuilder.build(item);
                temp.add(pojo);
            }
        }
        if (pageNum == 1) {
            list.set(temp);
        } else {
            list.addAll(temp);
        }
    }
}
