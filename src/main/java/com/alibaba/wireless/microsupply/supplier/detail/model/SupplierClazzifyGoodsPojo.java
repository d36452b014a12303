/*
 * Carries one page of a supplier's category feed from MTOP: the entries, a last-page flag and a
 * total count.
 */
package com.alibaba.wireless.microsupply.supplier.detail.model;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 供应商活动 对应 mtop 层数据
 */
public class SupplierClazzifyGoodsPojo implements IMTOPDataObject {

    private boolean isLastPage;

    private List<MyFollowOffer> feedList;

    private int totalNum;

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public List<MyFollowOffer> getFeedList() {
        // A null list is returned as a new empty list, which is not stored in the field.
        if (feedList == null) {
            return new ArrayList<>();
        }
        return feedList;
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
