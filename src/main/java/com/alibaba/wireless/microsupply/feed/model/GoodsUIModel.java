/*
 * Keeps the observable list of offer item view models and marks offers as checked in it by id.
 * build maps the response's OfferDetail list to view models, replacing the list on page 0 or 1 and
 * appending on later pages.
 */
package com.alibaba.wireless.microsupply.feed.model;

import android.support.v4.util.LongSparseArray;

import com.alibaba.wireless.microsupply.feed.mtop.MtopAlibabaWirelessMicrosupplyFeedSearchoffersResponseData;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import java.util.ArrayList;
import java.util.List;

public class GoodsUIModel {

    public OBListField list = new OBListField();

    public void build(MtopAlibabaWirelessMicrosupplyFeedSearchoffersResponseData mdo, int page) {
        List<ViewModelPOJO> uiOfferList = new ArrayList<>();
        int size = 0;
        // On later pages the first size entries are skipped as already shown, so mdo must hold
        // every page loaded so far, such as the accumulated data that mergePage produces. With 20
        // items shown and 35 in mdo, items 20 to 34 are appended.
        if (page != 1 && page != 0 && list != null && list.get() != null) {
            size = list.get().size();
        }
        List<OfferDetail> datalist = mdo.getData();
        if (datalist != null) {
            for (int j = size; j < datalist.size(); j++) {
                uiOfferList.add(POJOBuilder.build(datalist.get(j)));
            }
        }
        if (page == 1 || page == 0) {
            list.set(uiOfferList);
        } else {
            list.addAll(uiOfferList);
        }
    }

    public void clearData() {
        if (list != null && list.get() != null && list.get().size() > 0) {
            list.get().clear();
        }
    }

    /**
     * Stops at the first offer with a matching id and calls setBkgChecked on that offer only.
     */
    public void setChecked(long offerId) {
        List<ViewModelPOJO> vmpojoList = list.get();
        if (vmpojoList == null) {
            return;
        }
        for (int i = 0; i < vmpojoList.size(); i++) {
            OfferDetail offer = (OfferDetail) vmpojoList.get(i).getPojo();
            if (offer.getId() == offerId) {
                offer.setBkgChecked();
                break;
            }
        }
    }

    /**
     * Only the presence of each offer id as a key is checked; every match gets setChecked, and a
     * key mapped to null counts as absent.
     */
    public void setChecked(LongSparseArray<Long> offerId) {
        List<ViewModelPOJO> vmpojoList = list.get();
        if (vmpojoList == null) {
            return;
        }
        for (int i = 0; i < vmpojoList.size(); i++) {
            OfferDetail offer = (OfferDetail) vmpojoList.get(i).getPojo();
            if (offerId.get(offer.getId()) != null) {
                offer.setChecked();
            }
        }
    }

    public boolean hasData(){
        return list != null && list.get() != null && list.get().size() != 0;
    }

    public boolean isListEmpty(){
        return list == null || list.get() == null || list.get().size() == 0;
    }
}
