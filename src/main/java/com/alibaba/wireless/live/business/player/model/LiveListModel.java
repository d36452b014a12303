/*
 * Wraps a paged MTOP list API for the MVVM layer, turning each LiveListData into the bound
 * LiveListPOJO and tracking whether another page exists. isLastPage is set by transferData on the
 * first page and by mergePage on later ones, in both cases by comparing the returned item count
 * with the requested pageSize.
 */
package com.alibaba.wireless.live.business.player.model;

import com.alibaba.wireless.live.business.player.mtop.list.LiveListData;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

import java.util.ArrayList;

public class LiveListModel extends MtopModelSupport {
    public LiveListPOJO list = new LiveListPOJO();
    public boolean isLastPage = false;

    public LiveListModel(MtopApi api) {
        super(api);
    }

    @Override
    public Object transferData(Object data) {
        // The casts expect the API to hold pageNum as a Long and pageSize as an Integer. Example:
        // with pageSize 10, a first page of 7 items gives isLastPage true and one of 10 gives
        // false.
        long pageNum = (long) getApi().get("pageNum");
        if (pageNum == 1) {
            int pageSize = (int) getApi().get("pageSize");
            if (((LiveListData) data).feedList == null || pageSize > ((LiveListData) data).feedList.size()) {
                isLastPage = true;
            } else {
                isLastPage = false;
            }
        }
        list.build((LiveListData) data, pageNum);
        return list;
    }

    @Override
    public void mergePage(Object nowObj, Object newObj) {
        LiveListData nowData = (LiveListData) nowObj;
        LiveListData newData = (LiveListData) newObj;
        int pageSize = (int) getApi().get("pageSize");
        if (nowData != null && newData != null) {
            if (newData.feedList == null) {
                isLastPage = true;
                // An empty list replaces null so that the addAll below still runs.
                newData.feedList = new ArrayList<>();
            } else {
                isLastPage = pageSize > newData.feedList.size();
            }
            // Appends onto the current data, so nowData ends up holding every page loaded so far.
            nowData.feedList.addAll(newData.feedList);
        }
    }

    public boolean isNoData() {
        return list == null ? true : list.list.get().size() == 0;
    }
}
