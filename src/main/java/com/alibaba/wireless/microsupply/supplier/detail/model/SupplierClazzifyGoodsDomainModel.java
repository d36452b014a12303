/*
 * Runs the paged MTOP request for a supplier's goods in a chosen category and turns each response
 * into the shared SupplierClazzifyGoodsModel. mergePage appends each later page's feed to the
 * first page's pojo, so transferData receives the accumulated list. It passes the request's pageNo
 * along so the model converts only the new entries. isNoData and getItem read the model's
 * observable list.
 */
package com.alibaba.wireless.microsupply.supplier.detail.model;

import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

/**
 * 供应商分类选择 对应 model 层
 */
public class SupplierClazzifyGoodsDomainModel extends MtopModelSupport {


    public SupplierClazzifyGoodsModel supplierClazzifyGoodsModel = new SupplierClazzifyGoodsModel();
    public boolean isLastPage;

    public SupplierClazzifyGoodsDomainModel(MtopApi mtopApi) {
        super(mtopApi);
    }

    @Override
    public Object transferData(Object o) {
        SupplierClazzifyGoodsPojo pojo = (SupplierClazzifyGoodsPojo) o;
        isLastPage = pojo.isLastPage();
        // pageNo must be stored as an Integer in the API parameters, because the cast unboxes it.
        supplierClazzifyGoodsModel.build(pojo, (Integer) getApi().get("pageNo"));
        return supplierClazzifyGoodsModel;
    }

    @Override
    public void mergePage(Object page1, Object page2) {
        SupplierClazzifyGoodsPojo list1 = (SupplierClazzifyGoodsPojo) page1;
        SupplierClazzifyGoodsPojo list2 = (SupplierClazzifyGoodsPojo) page2;
        if (page1 == null || page2 == null) {
            return;
        }
        // The newest page decides whether more pages remain.
        list1.setLastPage(list2.isLastPage());
        list1.getFeedList().addAll(list2.getFeedList());
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public boolean isNoData() {
        return supplierClazzifyGoodsModel.feedList == null || supplierClazzifyGoodsModel.feedList.get() == null || supplierClazzifyGoodsModel.feedList.get().size() == 0;
    }

    public MyFollowOffer getItem(int position) {
        if (supplierClazzifyGoodsModel.feedList == null || supplierClazzifyGoodsModel.feedList.get() == null || supplierClazzifyGoodsModel.feedList.get().size() == 0)
            return null;
        // Unwraps the MyFollowOffer from its ViewModelPOJO; position must lie within the list.
        return (MyFollowOffer) ((ViewModelPOJO) supplierClazzifyGoodsModel.feedList.get().get(position)).getPojo();
    }


}
