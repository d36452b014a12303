/*
 * MtopModelSupport model behind the forwarded-offers screen. transferData turns each response into
 * rows of its OldMyFordwardList, using the current paging key to choose between replacing and
 * appending. latestId and latestUpdateTime expose the last row's values for the next page.
 * mergePage joins consecutive pages, and remove deletes a row after a successful server delete.
 */
package com.alibaba.wireless.microsupply.feed.old;

import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

public class OldMyForwardModel extends MtopModelSupport {

    public OldMyFordwardList list = new OldMyFordwardList();

    /**
     * Set by every transferData; the fragment reads it to post NO_MORE_DATA.
     */
    public boolean isLastPage;

    /**
     * Must match the fragment's showType, since it picks which paging key transferData reads;
     * setApi keeps the two in line.
     */
    public int type;

    public int mode;

    public OldMyForwardModel(MtopApi mtopApi, int type, int mode) {
        super(mtopApi);
        this.type = type;
        this.mode = mode;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public Object transferData(Object data) {
        if (data != null) {
            OldForwardResponseData responseData = (OldForwardResponseData) data;
            isLastPage = responseData.isLastPage;
        } else {
            isLastPage = true;
        }
        long start = 0L;
        if (type == OldMyForwardFrag.FILTER_SEARCH) {
            Object offsetObj = getApi().get("offsetTime");
            start = (long) offsetObj;
        } else {
            Object offsetObj = getApi().get("offsetId");
            start = (long) offsetObj;
        }

        list.build((OldForwardResponseData) data, mode, start);
        return list;
    }

    public boolean isNoData() {
        return list == null || list.list.get() == null ||
            list.list.get().size() == 0;
    }

    /**
     * Id of the last row, used as the list API's next offsetId; 0 when empty, the same value
     * refresh uses for a first page.
     */
    public long latestId() {
        if (list == null || list.list.get() == null || list.list.get().size() == 0) {
            return 0L;
        }

        ViewModelPOJO offerPOJO = (ViewModelPOJO) list.list.get().get(list.list.get().size() - 1);
        OldMyForwardOffer offer = (OldMyForwardOffer) offerPOJO.getPojo();
        return offer.id;
    }

    public long latestUpdateTime() {
        if (list == null || list.list.get() == null || list.list.get().size() == 0) {
            return 0L;
        }

        ViewModelPOJO offerPOJO = (ViewModelPOJO) list.list.get().get(list.list.get().size() - 1);
        OldMyForwardOffer offer = (OldMyForwardOffer) offerPOJO.getPojo();
        return offer.time;
    }

    /**
     * Indexes at or past the end are ignored.
     */
    public void remove(int itemIndex) {
        if (list != null && list.list.get() != null && list.list.get().size() > itemIndex) {
            list.list.remove(itemIndex);
        }
    }

    @Override
    public void mergePage(Object oldData, Object newData) {
        OldForwardResponseData oldD = (OldForwardResponseData) oldData;
        OldForwardResponseData newD = (OldForwardResponseData) newData;
        if(oldD!=null && newD!=null) {
            oldD.isLastPage = newD.isLastPage;
            oldD.forwardList.addAll(newD.forwardList);
        }
    }
}
