/*
 * Paged mtop model for picking offers. Each response is cast to the search-offers data, its page
 * counters are stored, and its offers become item view models inside one shared GoodsUIModel.
 * mergePage folds a newly loaded page into the earlier page data, and the setChecked methods mark
 * offers in that same UI model by id.
 */
package com.alibaba.wireless.microsupply.feed.model;

import android.support.v4.util.LongSparseArray;

import com.alibaba.wireless.microsupply.feed.mtop.MtopAlibabaWirelessMicrosupplyFeedSearchoffersResponseData;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

import java.util.List;

public class ChooseRelatedGoodsDomainModel extends MtopModelSupport {

    public GoodsUIModel myFollowUIModel = new GoodsUIModel();
    public ChooseRelatedGoodsDomainModel(MtopApi request) {
        super(request);
    }

    /**
     * Both counters start at 1, so isLastPage returns true before any response has arrived; after
     * that it reflects only the latest transferData call.
     */
    public int currentPage = 1;

    public int totalPage = 1;

    @Override
    public Object transferData(Object mtopResponseData) {
        MtopAlibabaWirelessMicrosupplyFeedSearchoffersResponseData data = (MtopAlibabaWirelessMicrosupplyFeedSearchoffersResponseData) mtopResponseData;
        currentPage = data.getCurrentPage();
        totalPage = data.getTotalPage();
        // The page number is passed on so that GoodsUIModel replaces its list on page 0 or 1 and
        // appends on later pages.
        myFollowUIModel.build(data, currentPage);
        return myFollowUIModel;
    }

    @Override
    public void mergePage(Object source, Object target) {
        MtopAlibabaWirelessMicrosupplyFeedSearchoffersResponseData pageData = (MtopAlibabaWirelessMicrosupplyFeedSearchoffersResponseData) source;
        MtopAlibabaWirelessMicrosupplyFeedSearchoffersResponseData newPageData = (MtopAlibabaWirelessMicrosupplyFeedSearchoffersResponseData) target;
        if (pageData == null || newPageData == null) {
            return;
        }
        // Copies the newer page counters onto source and appends target's offers to source's list
        // in place; if either list is null, the counters still update but no offers move.
        pageData.setCurrentPage(newPageData.getCurrentPage());
        pageData.setTotalPage(newPageData.getTotalPage());
        List<OfferDetail> dataList = pageData.getData();
        List<OfferDetail> newDataList = newPageData.getData();
        if(dataList != null && newDataList != null) {
            dataList.addAll(newDataList);
        }
    }

    public void setChecked(long offerId) {
        myFollowUIModel.setChecked(offerId);
    }

    public void setChecked(LongSparseArray<Long> offerId) {
        myFollowUIModel.setChecked(offerId);
    }

    public boolean isLastPage() {
        return currentPage >= totalPage;
    }

    public boolean isNoData() {
        if (myFollowUIModel == null || myFollowUIModel.list.get() == null || myFollowUIModel.list.get().size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean hasData(){
        return  myFollowUIModel.hasData();
    }
}
