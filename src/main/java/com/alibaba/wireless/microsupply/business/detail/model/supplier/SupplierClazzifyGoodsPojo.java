/*
 * Page data for a supplier's category goods: the offer list, a total count and a last-page flag.
 * getFeedList never returns null; when no list was set it returns a new empty list, so anything
 * added to that returned list is not kept.
 */
package com.alibaba.wireless.microsupply.business.detail.model.supplier;

import com.alibaba.wireless.microsupply.business.homepage.model.MyFollowOffer;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SupplierClazzifyGoodsPojo implements IMTOPDataObject {
    private List<MyFollowOffer> feedList;
    private int totalNum;
    private boolean isLastPage;

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public List<MyFollowOffer> getFeedList() {
        // A fresh empty list is returned on each call while the field is null.
        return feedList == null ? new ArrayList<MyFollowOffer>() : feedList;
    }

    public void setFeedList(List<MyFollowOffer> feedList) {
        this.feedList = feedList;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
    }
}
