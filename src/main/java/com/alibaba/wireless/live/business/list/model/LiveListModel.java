/*
 * Loads the live list through a paged network API and turns each reply into the LiveListPOJO that
 * views bind to. transferData decides on page 1 whether it is also the last page, then rebuilds or
 * extends the POJO; mergePage appends each later page's items to the current data and updates
 * isLastPage. initWithDefaultData seeds the model with a local list before any request.
 */
package com.alibaba.wireless.live.business.list.model;

import com.alibaba.wireless.live.business.list.mtop.LiveListData;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

import java.util.ArrayList;
import java.util.List;

public class LiveListModel extends MtopModelSupport {
    public LiveListPOJO list = new LiveListPOJO();
    public boolean isLastPage = false;
    public List<LiveBannerItem> bannerList;

    public LiveListModel(MtopApi api) {
        super(api);
    }

    @Override
    public Object transferData(Object mtopBaseReturn) {
        // The API must already hold pageNum as a Long and pageSize as an Integer, or these casts
        // fail.
        Long pageNum = (Long)getApi().get("pageNum");
        if(pageNum.longValue() == 1l) {
            int pageSize = (int) getApi().get("pageSize");
            // Example: pageSize 10 with 7 items marks the last page; exactly 10 items means more
            // may follow.
            if (((LiveListData) mtopBaseReturn).feedList == null || pageSize > ((LiveListData) mtopBaseReturn).feedList.size()) {
                //最后一页
                isLastPage = true;
            } else {
                isLastPage = false;
            }
        }
        // Banners are passed on every build, so setBannerList must run before the data arrives to
        // show them.
        list.build((LiveListData) mtopBaseReturn, bannerList, pageNum.longValue());
        return list;
    }

    public void initWithDefaultData(List<LiveListItem> feedList) {
        LiveListData defaultData = new LiveListData();
        defaultData.feedList = feedList;
        setData(defaultData);
        dataMap.put("DEFAULT_DATA_KEY", defaultData);
    }

    public void setBannerList(List<LiveBannerItem> bannerList){
        this.bannerList = bannerList;
    }

    /**
     * 合并数据，在加载下一页数据时调用
     *
     * @param nowData  当前数据
     * @param newData  下一页数据
     */

    @Override
    public void mergePage(Object nowData, Object newData) {
        LiveListData nowPageData = (LiveListData) nowData;
        LiveListData newPageData = (LiveListData) newData;
        int pageSize = (int) getApi().get("pageSize");
        if (nowPageData != null && newPageData != null) {
            // A null next page counts as the end and is swapped for an empty list so the append
            // below still works.
            if(newPageData.feedList == null){
                isLastPage = true;
                newPageData.feedList = new ArrayList<>();
            } else {
                // Example: pageSize 10 and 4 new items sets isLastPage to true.
                isLastPage = pageSize > newPageData.feedList.size();
            }
            nowPageData.feedList.addAll(newPageData.feedList);
        }
    }

    public boolean isNoData(){
        // True when no rows are bound.
        return list == null || list.list.get().size()==0;
    }

}
