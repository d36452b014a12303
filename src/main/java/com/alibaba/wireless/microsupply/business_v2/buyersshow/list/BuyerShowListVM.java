/*
 * View model for a product's buyer-show list. It pages items through BuyerShowListModel, wraps
 * each item in BuyerListItemItemVm, and exposes observable fields that drive the upload button,
 * the one-time upload layer, the submit button and the forward hint. Praise toggles are applied to
 * the item first and then confirmed or rolled back by FeedsHelper. Deletes go through
 * DeleteHelper, and the row is removed from the list only after the server reports success. The
 * upload-auth result arrives through the IUploadAuthCallback methods and can reveal the upload
 * controls.
 */
package com.alibaba.wireless.microsupply.business_v2.buyersshow.list;

import android.app.Activity;
import android.view.View;

import com.alibaba.wireless.microsupply.business_v2.buyersshow.list.item.BuyerListItemItemVm;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo.BuyerShowActionResponseData;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo.BuyerShowAuthResponseData;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo.BuyerShowListItemData;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo.BuyerShowListResponse;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.upload.UploadHelper;
import com.alibaba.wireless.microsupply.business_v2.home.feeds.FeedsHelper;
import com.alibaba.wireless.microsupply.business_v2.sdk.pojo.FeedsPraiseResponseData;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.paging.IPaging;
import com.alibaba.wireless.microsupply.util.SharedUtils;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.List;
import java.util.Map;

public class BuyerShowListVM extends APagingVM<BuyerShowListResponse,
        BuyerShowListItemData, BuyerListItemItemVm, BuyerShowListModel> implements UploadHelper.IUploadAuthCallback {

    /**
     * SharedUtils preference key that records whether the upload layer has already been shown
     * once.
     */
    private static final String KEY_BUYER_SHOW_LAYER_SHOW = "buyer_show_layer_show";
    /**
     * Backing list for paging. deleteItem expects its entries to be ViewModelPOJO objects wrapping
     * BuyerListItemItemVm.
     */
    public OBListField list = new OBListField();
    /**
     * Starts hidden and is set to VISIBLE only when the auth callback grants upload for this
     * offer.
     */
    public OBField<Integer> isShowUpload = new OBField<Integer>(View.GONE);
    public OBField<Integer> buyerShowUploadLayerVisible = new OBField<Integer>(View.GONE);
    public OBField<Integer> submitVisiable = new OBField<Integer>(View.VISIBLE);
    public OBField<String> btnListTxt = new OBField<String>("加入清单");
    public OBField<String> isForwardHint = new  OBField<String>("转发");

    /**
     * The model receives this view model as its auth callback, so the model must exist before
     * build fills the offer-dependent fields.
     */
    public BuyerShowListVM(Long offerId, BuyerShowListOfferDetailModel offerDetailModel) {
        setModel(new BuyerShowListModel(offerId, this));
        build(offerDetailModel);
    }

    private BuyerShowListOfferDetailModel offerDetailModel;

    /**
     * A null model leaves every field at its default. isDown 0 keeps submit visible with the
     * normal label; any other value hides submit and shows the delisted label. isForward is
     * checked only for 1, so other values leave the hint unchanged rather than resetting it.
     */
    public void build(BuyerShowListOfferDetailModel offerDetailModel){
        if (offerDetailModel != null) {
            this.offerDetailModel = offerDetailModel;
            if(offerDetailModel.isDown == 0) {
                submitVisiable.set(View.VISIBLE);
                btnListTxt.set("加入清单");
            }else{
                submitVisiable.set(View.GONE);
                btnListTxt.set("已下架");
            }
            if(offerDetailModel.isForward==1){
                isForwardHint.set("已转发");
            }

        }
    }


    @Override
    public OBListField getOBListField() {
        return this.list;
    }

    @Override
    protected IPaging<BuyerShowListItemData, BuyerShowListResponse> newPaging() {
        return new IPaging<BuyerShowListItemData, BuyerShowListResponse>() {
            // Paging cursor taken from the last response; -1 marks the end of the data.
            long offset = 0l;
            @Override
            public void processData(BuyerShowListResponse buyerShowListResponse) {
                // A null response sets the cursor to -1, so endPaging returns true and no further
                // load-more is requested.
                if(buyerShowListResponse!=null){
                    offset = buyerShowListResponse.getData().offset;
                }else{
                    offset = -1l;
                }

            }

            @Override
            public void processItem(BuyerShowListItemData buyerShowListItemData, BuyerShowListItemData buyerShowListItemData2) {

            }

            @Override
            public String getRefreshPage() {
                // Refresh always requests the same fixed page token, independent of the cursor.
                return "0l";
            }

            @Override
            public String getLoadMorePage() {
                return String.valueOf(offset);
            }

            @Override
            public boolean endPaging() {
                return offset == -1;
            }
        };
    }

    @Override
    public BuyerListItemItemVm item2ItemVM(BuyerShowListItemData buyerShowListItemData) {
        return new BuyerListItemItemVm(buyerShowListItemData);
    }

    /**
     * Optimistic toggle. The new state is the inverse of bePraised and is shown at once with the
     * old count. On success the count is replaced by the server's praiseCount; on failure the
     * state is flipped back using the current count. The animation callback fires only when
     * praising, after the request is issued.
     */
    public void actionPraise(Activity from, final BuyerListItemItemVm itemVM, FeedsHelper.IPraiseCallback callback) {
        if (itemVM instanceof BuyerListItemItemVm) {
            final boolean praise = !itemVM.getData().bePraised;
            itemVM.setPraise(praise, itemVM.getData().praiseCount);
            FeedsHelper.IPraiseCallback wrapCallback = new FeedsHelper.IPraiseCallback() {
                @Override
                public void onPraiseAnim() {
                    callback.onPraiseAnim();
                }

                @Override
                public void onSuccess(FeedsPraiseResponseData responseData) {
                    callback.onSuccess(responseData);
                    if (responseData != null)
                        itemVM.setPraise(praise, responseData.praiseCount);
                }

                @Override
                public void onFail(String code, String message) {
                    callback.onFail(code, message);
                    itemVM.setPraise(!praise, itemVM.getData().praiseCount);
                }
            };
            FeedsHelper.actionPraise(from, "show", String.valueOf(itemVM.getData().showId), praise, wrapCallback);
            if (praise)
                callback.onPraiseAnim();
        }
    }

    @Override
    public void onSuccess(BuyerShowAuthResponseData responseData) {
        // The upload controls become visible only if the map has a key equal to the offer id as a
        // string (offer 123 becomes key "123") and that key maps to true. An empty or null map
        // changes nothing.
        Map<String, Boolean> auths = responseData.auths;
        String offerId = String.valueOf(getModel().offerId);
        if (auths != null && auths.size() > 0) {
            if (auths.containsKey(offerId) && auths.get(offerId)) {
                UTLog.viewExpose("buyersshow_upload_show");
                isShowUpload.set(View.VISIBLE);
                setUploadLayerVisible();
            }
        }
    }

    @Override
    public void onFail(String code, String message) {

    }

    /**
     * onProcess is called before the request is sent, and every outcome is re-posted through
     * Handler_. On server success the local row is removed in the posted runnable. If no row
     * matches, the caller gets onFail with an empty code even though the server delete succeeded.
     */
    public void deleteItem(final BuyerListItemItemVm buyerListItemItemVm, final FeedsHelper.IDeleteCallback deleteCallback){
        synchronized (this){
           FeedsHelper.IDeleteCallback callback = new FeedsHelper.IDeleteCallback() {
                @Override
                public void onProcess() {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            deleteCallback.onProcess();
                        }
                    });
                }

                @Override
                public void onSuccess(final BuyerShowActionResponseData responseData) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            boolean isSuccess = deleteItem(buyerListItemItemVm);
                            if(isSuccess){
                                deleteCallback.onSuccess(responseData);
                            }else{
                                deleteCallback.onFail("","删除失败");
                            }
                        }
                    });
                }

                @Override
                public void onFail(final String code, final String message) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            deleteCallback.onFail(code,message);
                        }
                    });
                }
            };
            callback.onProcess();
            DeleteHelper.deleteBuyerShowItem(buyerListItemItemVm.showId, callback);
        }
    }

    /**
     * Scans the list for the first wrapped item whose showId equals the argument's and removes it.
     * For example, with rows whose showIds are 5, 8 and 8, passing 8 removes index 1 only. Returns
     * false for a null argument, no match, or a showId of -1.
     */
    public boolean deleteItem(BuyerListItemItemVm buyerListItemItemVm){
        if(buyerListItemItemVm!=null) {
            List<ViewModelPOJO> buyerListItemItemVms = (List<ViewModelPOJO>) getOBListField().get();
            int index = -1;
            long showId = -1;
            for (int i=0; i<buyerListItemItemVms.size(); i++){
                ViewModelPOJO viewModelPOJO = buyerListItemItemVms.get(i);
                if(viewModelPOJO!=null && viewModelPOJO.getPojo()!=null){
                    BuyerListItemItemVm viewModel = (BuyerListItemItemVm)viewModelPOJO.getPojo();
                    if(viewModel!=null && buyerListItemItemVm.showId == viewModel.showId){
                        index = i;
                        showId = buyerListItemItemVm.showId;
                        break;
                    }
                }
            }
            if(index!=-1 && showId!=-1){
                getOBListField().remove(index);
                return true;
            }

        }
        return false;
    }


    /**
     * The layer appears on the first call for which the preference is unset, and the flag is then
     * stored as true. Every later call, including in later sessions while the preference persists,
     * hides it.
     */
    public void setUploadLayerVisible() {
        boolean ifShow = true;
        if(!SharedUtils.getBoolean(AppUtil.getApplication(), KEY_BUYER_SHOW_LAYER_SHOW)){
            ifShow = true;
        }else{
            ifShow = false;
        }
        if(ifShow){
            buyerShowUploadLayerVisible.set(View.VISIBLE);
            SharedUtils.putBoolean(AppUtil.getApplication(), KEY_BUYER_SHOW_LAYER_SHOW, true);
        }else{
            buyerShowUploadLayerVisible.set(View.GONE);
        }
    }
}
