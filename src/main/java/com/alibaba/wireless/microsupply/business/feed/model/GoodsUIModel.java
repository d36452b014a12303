/*
 * Holds the observable list of offer view models and fills it page by page from search responses.
 * build expects the response to carry every offer fetched so far. It wraps only the offers past
 * what the list already holds and appends them, or replaces the whole list on page 0 or 1. The
 * setChecked methods walk the list to flag matching offers.
 */
package com.alibaba.wireless.microsupply.business.feed.model;

import android.support.v4.util.LongSparseArray;

import com.alibaba.wireless.microsupply.business.feed.mtop.MtopAlibabaWirelessMicrosupplyFeedSearchoffersResponseData;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import java.util.ArrayList;
import java.util.List;

public class GoodsUIModel {

    public OBListField list = new OBListField();

    public void build(MtopAlibabaWirelessMicrosupplyFeedSearchoffersResponseData responseData, int currentPage) {

        // ----------------------------商品列表-------------------------------------------------------------

        List<ViewModelPOJO> dataList = new ArrayList<>();

        int dataOffset = 0;
        // With 20 rows shown and a page-2 response carrying 40 accumulated offers, the offset is
        // 20, so only indices 20 to 39 are wrapped and appended; on page 0 or 1 it stays 0.
        if (currentPage != 1 && currentPage != 0 && list != null && list.get() != null) {
            dataOffset = list.get().size();
        }
        List<OfferDetail> MyFollowDetailModels = responseData.getData();
        if(MyFollowDetailModels != null) {
            for (int i = dataOffset; i < MyFollowDetailModels.size(); i++) {
                OfferDetail detailModel = MyFollowDetailModels.get(i);
                dataList.add(POJOBuilder.build(detailModel));
            }
        }

        // Uses the same page test as the offset above, so skipping and appending always agree.
        if(currentPage != 1 && currentPage != 0){
            list.addAll(dataList);
        }else {
            list.set(dataList);
        }
    }

    public void clearData(){
        if(list != null && list.get() != null && list.get().size() > 0){
            // Empties the held list in place; an absent or already empty list is left as it is.
            list.get().clear();
        }
    }
    public void setChecked(long id){

        // Each entry is assumed to wrap an OfferDetail, otherwise the cast below fails.
        List<ViewModelPOJO> pojos = (List<ViewModelPOJO>) list.get();
        if (pojos != null) {
            for (int i = 0; i < pojos.size(); i++) {
                ViewModelPOJO pojo = pojos.get(i);
                OfferDetail pojo2 = (OfferDetail) pojo.getPojo();
                // Stops at the first match, so only one offer with a given id gets the background
                // flag.
                if (pojo2.getId() == id) {
                    pojo2.setBkgChecked();
                    break;
                }
            }
        }
    }

    public void setChecked(LongSparseArray<Long> checkedItem) {
        List<ViewModelPOJO> pojos = (List<ViewModelPOJO>) list.get();
        if(pojos != null){
            for(int i =0;i<pojos.size();i++){
                ViewModelPOJO pojo = pojos.get(i);
                OfferDetail pojo2 = (OfferDetail) pojo.getPojo();
                long itemId = pojo2.getId();
                // LongSparseArray.get returns null for a missing key, so presence of the id is the
                // test; offers not in the array are left as they were.
                Long value = checkedItem.get(itemId);
                if (value != null) {
                    pojo2.setChecked();
                }
            }
        }
    }


    public boolean hasData() {
        return list != null && list.get() != null && list.get().size() != 0;
    }
    public boolean isListEmpty(){
        return list == null ||list.get().size() == 0;
    }
}
