/*
 * Drives the paged forward feed list. It builds a ForwardModel that fetches pages and turns each
 * received item into a row view model. When the model reports offer tags or buyer-show upload
 * authorisation, it patches rows already in the list. Paging state lives inside the anonymous
 * IPaging: the last-page flag comes from each response, and the cursor comes from each page's last
 * item. search replaces the model with one carrying the query and reloads, and getQuery decides
 * whether load-more sends a time or an id cursor.
 */
package com.alibaba.wireless.microsupply.business_v2.home.forward;

import android.text.TextUtils;

import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo.BuyerShowAuthResponseData;
import com.alibaba.wireless.microsupply.business_v2.home.forward.item.AForwardItemVM;
import com.alibaba.wireless.microsupply.business_v2.home.forward.item.ForwardListDynamicItemVM;
import com.alibaba.wireless.microsupply.business_v2.home.forward.item.ForwardListItemVM;
import com.alibaba.wireless.microsupply.business_v2.sdk.pojo.ForwardListItemData;
import com.alibaba.wireless.microsupply.business_v2.sdk.pojo.ForwardListResponse;
import com.alibaba.wireless.microsupply.business_v2.search.Search_v2Activity;
import com.alibaba.wireless.microsupply.helper.tag.SingleOfferBenefit;
import com.alibaba.wireless.microsupply.helper.tag.TagResponse;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.paging.IPaging;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;

import java.util.List;
import java.util.Map;

public class ForwardListVM extends APagingVM<ForwardListResponse, ForwardListItemData, AForwardItemVM, ForwardModel> implements ForwardModel.OnReceiverCallback, Search_v2Activity.ISearchCallbackV2{

    /**
     * Backing list of bound rows; both callbacks cast its contents to List<Object> and only act on
     * ViewModelPOJO entries wrapping a ForwardListItemVM.
     */
    private OBListField list = new OBListField();
    /**
     * Null until search is called; it is handed to every new ForwardModel, and null or empty means
     * the unfiltered feed.
     */
    private String query = null;

    public ForwardListVM() {
        super();
        // The first model is built with a null query, so the initial load uses the plain forward
        // list endpoint.
        setModel(new ForwardModel(this,query));
    }

    @Override
    public OBListField getOBListField() {
        return list;
    }

    @Override
    protected IPaging<ForwardListItemData, ForwardListResponse> newPaging() {
        return new IPaging<ForwardListItemData, ForwardListResponse>() {
            // Starts true, so endPaging reports no more pages until a response with data sets the
            // real flag.
            private boolean isLastPage = true;
            private long itemId;
            private long time;

            @Override
            public void processData(ForwardListResponse data) {
                // A response without a data body leaves the previous flag in place.
                if (data != null && data.getData() != null)
                    isLastPage = data.getData().isLastPage;
            }

            @Override
            public void processItem(ForwardListItemData first,ForwardListItemData last) {
                // Only the page's last item feeds the cursor; an empty page (null last) keeps the
                // previous cursor.
                if (last != null){
                    itemId = last.id;
                    time = last.time;
                }
            }

            @Override
            public String getRefreshPage() {
                // ForwardModel only parses loadMorePage in loadMore mode, so a refresh always
                // sends a cursor of 0.
                return "0";
            }

            // If the last item has id 42 and time 1500, load-more sends "42" for the plain list
            // and "1500" with a query; ForwardModel parses either into the long it passes to the
            // SDK.
            @Override
            public String getLoadMorePage() {
                // a search pages by time, the plain list by item id
                if (!TextUtils.isEmpty(getQuery()))
                    return time + "";
                else
                    return itemId + "";
            }

            @Override
            public boolean endPaging() {
                return isLastPage;
            }
        };
    }

    @Override
    public AForwardItemVM item2ItemVM(ForwardListItemData data) {
        // DYNAMIC and DYNAMIC_NEW feeds get the dynamic row; every other forwardFeed value gets
        // the goods row with price, tags and upload controls.
        return data.forwardFeed == ForwardListItemData.DYNAMIC || data.forwardFeed == ForwardListItemData.DYNAMIC_NEW ? new ForwardListDynamicItemVM(data) : new ForwardListItemVM(data);
    }

    @Override
    public void onTagsReceive(TagResponse tagResponse) {
        // Nothing to apply for a missing or empty tag map, or before the list holds anything.
        if (tagResponse == null || tagResponse.getData() == null || tagResponse.getData().size() == 0 || list == null || list.get() == null)
            return;

        List<Object> items = (List<Object>) list.get();
        for (Object obj : items) {
            if (obj instanceof ViewModelPOJO) {
                ViewModelPOJO viewModelPOJO = (ViewModelPOJO) obj;
                if (viewModelPOJO.getPojo() != null && viewModelPOJO.getPojo() instanceof ForwardListItemVM) {
                    ForwardListItemVM itemVM = (ForwardListItemVM) viewModelPOJO.getPojo();
                    ForwardListItemData itemData = (ForwardListItemData) itemVM.getData();
                    // Tags are looked up by the row's offerId; offers absent from the map keep
                    // their current price and tag display.
                    SingleOfferBenefit benefitData = (SingleOfferBenefit) tagResponse.getData().get(itemData.offerId);
                    if (benefitData != null) {
                        itemVM.setBenefit(benefitData);
                    }
                }
            }
        }
    }

    @Override
    public void onBuyerAuthReceive(BuyerShowAuthResponseData authData) {
        // An empty auth map or an unfilled list ends the call without touching any row.
        if(authData == null || authData.auths == null || authData.auths.size() <= 0 || list == null || list.get() == null)
            return;

        Map<String,Boolean> auths = authData.auths;
        List<Object> items = (List<Object>) list.get();
        for (Object obj : items) {
            if (obj instanceof ViewModelPOJO) {
                ViewModelPOJO viewModelPOJO = (ViewModelPOJO) obj;
                if(viewModelPOJO.getPojo() != null && viewModelPOJO.getPojo() instanceof ForwardListItemVM){
                    ForwardListItemVM itemVM = (ForwardListItemVM) viewModelPOJO.getPojo();
                    ForwardListItemData itemData = (ForwardListItemData) itemVM.getData();
                    // Auth keys are strings, so the numeric offerId is converted before lookup;
                    // rows whose id is absent keep their current upload state.
                    String id = String.valueOf(itemData.offerId);
                    if(auths.containsKey(id)){
                        itemVM.setUploadStatus(auths.get(id));
                    }
                }
            }
        }
    }

    @Override
    public void search(String s) {
        query = s;
        // The query is stored per model instance, so a new model is required for asyncLoadData to
        // switch between the search and list endpoints.
        setModel(new ForwardModel(this,query));
        loadData();
    }

    @Override
    public String getQuery() {
        return query;
    }

    @Override
    public boolean emptyData() {
        // Emptiness is judged on the model's merged response; a missing response, body or list
        // counts as empty, just like a zero-length list.
        return getModel().getData() == null || getModel().getData().getData() == null || getModel().getData().getData().forwardList == null ? true : getModel().getData().getData().forwardList.size() == 0;
    }
}
