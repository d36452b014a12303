/*
 * Keeps the offer picker's rows, the page count and the chosen offer's id between answers.
 * mergePage appends a later page's offers onto the earlier answer and copies its page numbers, so
 * transferData gets every offer so far; ListUIModel.build then adds only the rows past those
 * already shown. checkedId outlives each rebuild, and markChecked applies it to the rows after
 * every answer and every change of choice.
 */
package com.alibaba.wireless.video.publish.model;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

/**
 * The offer picker's list: the user's offers page by page, the chosen one marked.
 */
public class ChooseOfferDomainModel extends MtopModelSupport {

    public ListUIModel myFollowUIModel = new ListUIModel();

    private int totalPage = 1;
    /**
     * Id of the chosen offer; 0 stands for no choice.
     */
    private long checkedId;

    public ChooseOfferDomainModel(MtopApi request, OfferModel selected) {
        super(request);
        // With no offer passed in, the list starts with nothing chosen.
        checkedId = selected == null ? 0 : selected.id;
    }

    @Override
    public Object transferData(Object mtopResponseData) {
        ChooseOfferResponse.Data data = (ChooseOfferResponse.Data) mtopResponseData;
        // Kept for isLastPage.
        totalPage = data.totalPage;
        myFollowUIModel.build(data.offerList, data.currentPage);
        // Runs after build so that rows just added, which start unchecked, show the choice already
        // made.
        markChecked();
        return myFollowUIModel;
    }

    @Override
    public void mergePage(Object source, Object target) {
        ChooseOfferResponse.Data page = (ChooseOfferResponse.Data) source;
        ChooseOfferResponse.Data next = (ChooseOfferResponse.Data) target;
        if (page == null || next == null) {
            return;
        }
        page.currentPage = next.currentPage;
        page.totalPage = next.totalPage;
        if (page.offerList != null && next.offerList != null) {
            page.offerList.addAll(next.offerList);
        }
    }

    /** The offer with this id turns chosen, or not chosen when it was. */
    public void changeChecked(long offerId) {
        for (Object item : myFollowUIModel.items()) {
            OfferModel offer = (OfferModel) item;
            if (offer.id == offerId) {
                // Flips the choice: with checkedId 5, offer 5 gives 0 (nothing chosen) and offer 7
                // gives 7. An id that no shown row has leaves the choice as it was.
                checkedId = checkedId == offerId ? 0 : offerId;
                markChecked();
                return;
            }
        }
    }

    private void markChecked() {
        for (Object item : myFollowUIModel.items()) {
            OfferModel offer = (OfferModel) item;
            offer.setChecked(offer.id == checkedId);
        }
    }

    public boolean isLastPage() {
        // With currentPage 3 and totalPage 3 this is true; before any answer totalPage is 1, so
        // page 1 counts as last.
        return myFollowUIModel.currentPage >= totalPage;
    }

    public boolean isNoData() {
        return myFollowUIModel.isEmpty();
    }
}
