/*
 * Mtop-backed model for the forward list. transferData records isLastPage, reads the paging offset
 * from the request parameters, and hands the response to MyFordwardList.build, returning that
 * holder. Helper methods query and trim the built list, and mergePage folds a new page into the
 * held response.
 */
package com.alibaba.wireless.microsupply.business.homepage.model;

import com.alibaba.wireless.microsupply.business.homepage.MyForwardFrag;
import com.alibaba.wireless.microsupply.business.homepage.mtop.ForwardResponseData;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

public class MyForwardModel extends MtopModelSupport {

    public int type;
    public int mode;
    public MyFordwardList list = new MyFordwardList();

    public boolean isLastPage;

    public MyForwardModel(MtopApi mtopApi, int type, int mode) {
        super(mtopApi);
        this.type = type;
        this.mode = mode;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * A null response counts as the last page. The FILTER_SEARCH type pages by the offsetTime
     * parameter and every other type by offsetId; either value reaches build as its offsetId.
     */
    @Override
    public Object transferData(Object data) {
        if (data != null) {
            isLastPage = ((ForwardResponseData) data).isLastPage;
        } else {
            isLastPage = true;
        }

        long offsetId;
        if (type == MyForwardFrag.FILTER_SEARCH) {
            offsetId = (Long) getApi().get("offsetTime");
        } else {
            offsetId = (Long) getApi().get("offsetId");
        }
        list.build((ForwardResponseData) data, mode, offsetId);
        return list;
    }

    public boolean isNoData() {
        return list == null || list.list.get() == null || list.list.get().size() == 0;
    }

    /**
     * This method and latestUpdateTime both read the last list entry, and both return 0 when the
     * list is empty.
     */
    public long latestId() {
        if (list == null || list.list.get() == null || list.list.get().size() == 0) {
            return 0;
        }

        return ((MyForwardOffer) ((ViewModelPOJO) list.list.get().get(list.list.get().size() - 1)).getPojo()).id;
    }

    public long latestUpdateTime() {
        if (list == null || list.list.get() == null || list.list.get().size() == 0) {
            return 0;
        }

        return ((MyForwardOffer) ((ViewModelPOJO) list.list.get().get(list.list.get().size() - 1)).getPojo()).time;
    }

    /**
     * Positions at or beyond the list size are ignored.
     */
    public void remove(int position) {
        if (list == null || list.list.get() == null || list.list.get().size() <= position) {
            return;
        }

        list.list.remove(position);
    }

    /**
     * Appends the new page's entries to the current response and copies its isLastPage, keeping
     * the current response cumulative.
     */
    @Override
    public void mergePage(Object data1, Object data2) {

        ForwardResponseData nowData = (ForwardResponseData) data1;
        ForwardResponseData newData = (ForwardResponseData) data2;
        if (nowData == null || newData == null) {
            return;
        }
        nowData.isLastPage = newData.isLastPage;
        nowData.forwardList.addAll(newData.forwardList);
    }


}
