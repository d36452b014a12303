/*
 * Adapts forward-feed MTOP responses into the shared MyFordwardList. transferData records the
 * last-page flag and reads the cursor of the request just answered. It then hands the response,
 * the mode given at construction and the cursor to list.build, where a zero cursor replaces the
 * list and any other value appends to it. mergePage joins response pages, and the helpers read the
 * last item or remove one.
 */
package com.alibaba.wireless.microsupply.feed.home.model;

import com.alibaba.wireless.microsupply.feed.home.MyForwardFrag;
import com.alibaba.wireless.microsupply.feed.home.mtop.ForwardResponseData;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

public class MyForwardModel extends MtopModelSupport {

    public MyFordwardList list = new MyFordwardList();
    /**
     * Picks the cursor parameter: "offsetTime" for MyForwardFrag.FILTER_SEARCH, "offsetId" for
     * anything else.
     */
    public int type;
    public int mode;
    public boolean isLastPage;

    public MyForwardModel(MtopApi api, int type, int mode) {
        super(api);
        this.type = type;
        this.mode = mode;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public Object transferData(Object result) {
        // A null response counts as the last page and is still passed to build, which adds nothing
        // for it.
        if (result != null) {
            ForwardResponseData forwardResponseData = (ForwardResponseData) result;
            isLastPage = forwardResponseData.isLastPage;
        } else {
            isLastPage = true;
        }

        long offset = 0;

        if (type == MyForwardFrag.FILTER_SEARCH) {
            offset = (long) getApi().get("offsetTime");
        } else {
            offset = (long) getApi().get("offsetId");
        }
        list.build((ForwardResponseData) result, mode, offset);
        return list;
    }

    public boolean isNoData() {
        return list == null || list.list.get() == null
                || list.list.get().size() == 0;
    }

    public long latestId() {
        long latestId = 0;
        if (list != null && list.list.get() != null && list.list.get().size() != 0) {
            ViewModelPOJO<MyForwardOffer> viewModelPOJO = (ViewModelPOJO<MyForwardOffer>) list.list.get().get(list.list.get().size() - 1);
            latestId = viewModelPOJO.getPojo().id;
        }
        return latestId;
    }

    public long latestUpdateTime() {
        long latestTime = 0;
        if (list != null && list.list.get() != null && list.list.get().size() != 0) {
            ViewModelPOJO<MyForwardOffer> viewModelPOJO = (ViewModelPOJO<MyForwardOffer>) list.list.get().get(list.list.get().size() - 1);
            // Uses the last offer's time field, or 0 when the list is empty.
            latestTime = viewModelPOJO.getPojo().time;
        }
        return latestTime;
    }


    /**
     * Indices at or past the end of the list are ignored.
     */
    public void remove(int i) {
        if (list != null && list.list.get() != null) {
            if (list.list.get().size() > i) {
                list.list.remove(i);
            }
        }
    }

    @Override
    public void mergePage(Object src, Object add) {
        ForwardResponseData srcResponseData = (ForwardResponseData) src;
        ForwardResponseData addResponseData = (ForwardResponseData) add;
        // Takes the newer page's last-page flag and appends its forwardList, so src.forwardList
        // must be non-null; no cursor is copied here.
        if (srcResponseData != null && addResponseData != null) {
            srcResponseData.isLastPage = addResponseData.isLastPage;
            srcResponseData.forwardList.addAll(addResponseData.forwardList);
        }
    }

}
