/*
 * Paged network model for a supplier's categorized goods. transferData receives each page's pojo,
 * records its last-page flag, and has SupplierClazzifyGoodsModel build view items using the
 * request's pageNo parameter. mergePage appends the earlier page's offers to the new pojo.
 * isNoData and getItem read the list that build produced.
 */
package com.alibaba.wireless.microsupply.business.detail.model.supplier;

import com.alibaba.wireless.microsupply.business.homepage.model.MyFollowOffer;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

public class SupplierClazzifyGoodsDomainModel extends MtopModelSupport {
    public boolean isLastPage;
    public SupplierClazzifyGoodsModel supplierClazzifyGoodsModel = new SupplierClazzifyGoodsModel();

    public SupplierClazzifyGoodsDomainModel(MtopApi api) {
        super(api);
    }

    @Override
    public Object transferData(Object data) {
        SupplierClazzifyGoodsPojo pojo = (SupplierClazzifyGoodsPojo)data;
        isLastPage = pojo.isLastPage();

        // The request's pageNo parameter must be present and boxed as an Integer, because the cast
        // unboxes it.
        supplierClazzifyGoodsModel.build((SupplierClazzifyGoodsPojo) data,(int)getApi().get("pageNo"));

        return supplierClazzifyGoodsModel;
    }

    @Override
    public void mergePage(Object now, Object old) {
        SupplierClazzifyGoodsPojo nowData = (SupplierClazzifyGoodsPojo) now;
        SupplierClazzifyGoodsPojo oldData = (SupplierClazzifyGoodsPojo) old;
        // If either page is missing, nothing is merged.
        if(nowData == null || oldData == null){
            return;
        }
        // The merged pojo keeps the old last-page flag, and the old offers go after the new ones.
        nowData.setLastPage(oldData.isLastPage());
        nowData.getFeedList().addAll(oldData.getFeedList());
    }

    public boolean isLastPage(){
        return isLastPage;
    }

    public boolean isNoData(){
        return supplierClazzifyGoodsModel.feedList == null || supplierClazzifyGoodsModel.feedList.get() == null || supplierClazzifyGoodsModel.feedList.get().size() == 0;
    }

    public MyFollowOffer getItem(int pos){
        // Returns null only when the list is missing or empty; otherwise pos must be within the
        // list's range.
        return  supplierClazzifyGoodsModel.feedList == null || supplierClazzifyGoodsModel.feedList.get() == null || supplierClazzifyGoodsModel.feedList.get().size() == 0 ? null : (MyFollowOffer) ((ViewModelPOJO)supplierClazzifyGoodsModel.feedList.get().get(pos)).getPojo();
    }
}
