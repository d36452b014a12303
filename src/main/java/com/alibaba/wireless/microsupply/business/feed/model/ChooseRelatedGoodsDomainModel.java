/*
 * Turns paged offer-search responses into the list model used by the goods screen. transferData
 * records the page counters, then rebuilds or extends myFollowUIModel from the response. mergePage
 * appends a newly fetched page's offers onto the accumulated response, so that response can hold
 * every page so far. The checked-marking methods and the page and data queries all read or
 * delegate to the same GoodsUIModel instance.
 */
package com.alibaba.wireless.microsupply.business.feed.model;

import android.support.v4.util.LongSparseArray;

import com.alibaba.wireless.microsupply.business.feed.mtop.MtopAlibabaWirelessMicrosupplyFeedSearchoffersResponseData;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

import java.util.List;

public class ChooseRelatedGoodsDomainModel extends MtopModelSupport {
    public GoodsUIModel  myFollowUIModel  = new GoodsUIModel();
    public int           currentPage      = 1;
    public int           totalPage        = 1;

    public ChooseRelatedGoodsDomainModel(MtopApi mtopApi) {
        super(mtopApi);
    }

    @Override
    public Object transferData(Object data) {
        MtopAlibabaWirelessMicrosupplyFeedSearchoffersResponseData responseData = (MtopAlibabaWirelessMicrosupplyFeedSearchoffersResponseData) data;
        // Counters are set before build because isLastPage reads them.
        currentPage = responseData.getCurrentPage();
        totalPage = responseData.getTotalPage();
        // The page number lets build decide between replacing the list and appending only the
        // offers it does not yet hold.
        myFollowUIModel.build(responseData,currentPage);
        return myFollowUIModel;
    }

    @Override
    public void mergePage(Object nowData, Object delta) {
        MtopAlibabaWirelessMicrosupplyFeedSearchoffersResponseData nowResponose = (MtopAlibabaWirelessMicrosupplyFeedSearchoffersResponseData) nowData;
        MtopAlibabaWirelessMicrosupplyFeedSearchoffersResponseData newRes = (MtopAlibabaWirelessMicrosupplyFeedSearchoffersResponseData) delta;

        if (nowResponose != null && newRes != null) {
            // The page counters take the newer page's values even when one of the lists turns out
            // to be null below.
            nowResponose.setCurrentPage(newRes.getCurrentPage());
            nowResponose.setTotalPage(newRes.getTotalPage());
            List<OfferDetail> nowList = nowResponose.getData();
            List<OfferDetail> newList = newRes.getData();
            if (nowList != null && newList != null) {
                nowList.addAll(newList);
            }
        }
    }

    public void setChecked(long id) {
        myFollowUIModel.setChecked(id);
    }

    public void setChecked(LongSparseArray<Long> checkedItem) {
        myFollowUIModel.setChecked(checkedItem);
    }

    public boolean isLastPage() {
        // Before any response both counters are 1, so this is already true; after page 3 of 3 it
        // is also true.
        return currentPage >= totalPage;
    }

    public boolean isNoData(){
        // A null model, a null list or an empty list all count as no data.
        return myFollowUIModel ==null || myFollowUIModel.list.get() == null || myFollowUIModel.list.get().size() ==0;
    }

    public boolean hasData() {
        return myFollowUIModel.hasData();
    }
}
