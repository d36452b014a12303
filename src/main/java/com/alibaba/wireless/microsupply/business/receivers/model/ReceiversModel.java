/*
 * Holds the paged receiver list for an MTOP-backed view model. transferData stores each response
 * and copies its last-page flag. It then calls build with the request's offsetId, so offset 0
 * rebuilds the bound list and any other offset appends to it. mergePage folds a later page into an
 * earlier one. remove, add and modify edit the bound view list and, for remove and add, the raw
 * resultList at the same position.
 */
package com.alibaba.wireless.microsupply.business.receivers.model;

import com.alibaba.wireless.microsupply.business.order.mtop.recognize.RecognizeResult;
import com.alibaba.wireless.microsupply.business.receivers.mtop.ReceiversResponseData;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

public class ReceiversModel extends MtopModelSupport{
    /**
     * Latest response data; its resultList holds raw rows and its list field holds the bound view
     * models, which this class keeps at matching positions.
     */
    public ReceiversResponseData list;
    public boolean isLastPage;
    public ReceiversModel(MtopApi api) {
        super(api);
    }

    @Override
    public Object transferData(Object o) {
        list = (ReceiversResponseData) o;

        isLastPage = ((ReceiversResponseData) o).last;
        // The offset sent with the request picks the build mode: 0 replaces the view list and
        // anything else appends to it.
        long offset = (long) getApi().get("offsetId");
        list.build(offset);
        return o;
    }

    public boolean isNoData(){
        return list == null || list.resultList.size() == 0;
    }

    public long latestId(){
        // Returns the addressId of the last loaded row, or 0 when nothing is loaded, the same
        // value build treats as a first page.
        if(list == null || list.resultList.size() == 0){
            return 0;
        }
        return list.resultList.get(list.resultList.size() -1).addressId;
    }

    @Override
    public void mergePage(Object org, Object add) {
        ReceiversResponseData orgReceiversResponseData = (ReceiversResponseData)org;
        ReceiversResponseData addReceiversResponseData = (ReceiversResponseData)add;
        // Does nothing if either page is null; only the raw rows and the last flag are merged
        // here, not the view list.
        if(orgReceiversResponseData  == null || addReceiversResponseData == null){
            return;
        }
        orgReceiversResponseData.last = addReceiversResponseData.last;
        orgReceiversResponseData.resultList.addAll(addReceiversResponseData.resultList);
    }

    public void remove(int position) {
        // Both lists must hold the position before either is changed, so the view list and
        // resultList stay aligned.
        if(list == null || list.list.get() == null || list.list.get().size() <= position || list.resultList == null || list.resultList.size() <= position){
            return;
        }
        list.list.remove(position);
        list.resultList.remove(position);
    }

    public void add(int position, RecognizeResult recognizeResult) {
        // position may equal the current size, which appends at the end; larger positions are
        // ignored.
        if(list == null || list.list.get() == null || list.list.get().size() < position){
            return;
        }
        list.list.add(position, POJOBuilder.build(recognizeResult));
        list.resultList.add(position, recognizeResult);
    }

    public void modify(int position, RecognizeResult recognizeResult) {
        if(list == null || list.list.get() == null || list.list.get().size() <= position){
            return;
        }
        // Edits the wrapped RecognizeResult in place and then tells the view model it changed;
        // resultList is not changed directly.
        ViewModelPOJO modified = (ViewModelPOJO)list.list.get().get(position);
        ((RecognizeResult)modified.getPojo()).modify(recognizeResult);
        modified.modify();
    }
}
