/*
 * Loads a supplier's detail feed over MTOP, paged by an offsetId parameter, and fills the shared
 * SupplierDetailModel. When isFollowAdd is set, nativeRequestData retries while the supplier info
 * cannot yet be loaded. It also marks a successful response that lacks supplierInfo with an error
 * code. transferData records the supplier's member id and last-page state. mergePage appends later
 * pages to the first pojo and takes over their offset and last-page flag.
 */
package com.alibaba.wireless.microsupply.supplier.detail.model;

import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;
import com.alibaba.wireless.net.NetResult;

public class SupplierDetailDomainModel extends MtopModelSupport {

    public SupplierDetailModel supplierDetailModel = new SupplierDetailModel();
    public boolean isLastPage;
    public boolean isFollowAdd = false;
    public String memberId;

    public SupplierDetailDomainModel(MtopApi mtopApi) {
        super(mtopApi);
    }

    @Override
    protected NetResult nativeRequestData() {
        NetResult netResult = super.nativeRequestData();
        if (isFollowAdd) {
            // A step of 150 up to 900 allows at most 6 retries, each after a 150 ms sleep, so
            // about 900 ms of waiting in total; any other result ends the loop.
            for (int i = 0; i < 900; i += 150) {
                if (netResult != null && "UNABLE_TO_LOAD_SUPPLIERINFO".equals(netResult.errCode)) {
                    try {
                        Thread.sleep(150);
                    } catch (Exception e) {
                    }
                    netResult = super.nativeRequestData();
                } else {
                    break;
                }
            }

        }
        if (netResult != null && netResult.isSuccess() && netResult.isApiSuccess()) {
            // A successful call whose payload lacks supplierInfo gets an error code and
            // description, while its success flags are left as they are.
            if (((SupplierDetailResponse) netResult.getData()).getData() != null && ((SupplierDetailResponse) netResult.getData()).getData().supplierInfo == null) {
                netResult.errCode = "LACK_SUPPLIERINFO";
                netResult.errDescription = "供应商信息不全";
            }
        }
        return netResult;
    }


    @Override
    public Object transferData(Object o) {
        SupplierDetailPojo pojo = (SupplierDetailPojo) o;
        memberId = pojo.supplierInfo.supplierMemberId;
        isLastPage = pojo.isLastPage;
        // An offset of -1 also marks the last page, whatever isLastPage says.
        if (pojo.offset == -1){
            isLastPage = true;
        }
        // offsetId must be present as a Long in the API parameters, because the cast unboxes it.
        long offsetId = (long) getApi().get("offsetId");
        supplierDetailModel.build(pojo, offsetId);
        return supplierDetailModel;
    }

    public boolean isNoData() {
        return supplierDetailModel.feedList == null || supplierDetailModel.feedList.get() == null
                || supplierDetailModel.feedList.get().size() == 0;
    }

    public long latestId() {
        if (supplierDetailModel.feedList == null || supplierDetailModel.feedList.get() == null || supplierDetailModel.feedList.get().size() == 0)
            return 0;
        // Returns the model's offset for the next request, or 0 when nothing is loaded.
        return supplierDetailModel.offset;
    }

    public MyFollowOffer getItem(int position) {
        if (supplierDetailModel.feedList == null || supplierDetailModel.feedList.get() == null || supplierDetailModel.feedList.get().size() == 0)
            return null;
        return (MyFollowOffer) ((ViewModelPOJO) supplierDetailModel.feedList.get().get(position)).getPojo();
    }

    @Override
    public void mergePage(Object page1, Object page2) {
        SupplierDetailPojo list1 = (SupplierDetailPojo) page1;
        SupplierDetailPojo list2 = (SupplierDetailPojo) page2;
        if (page1 == null || page2 == null) {
            return;
        }
        list1.isLastPage = list2.isLastPage;
        list1.offset = list2.offset;
        list1.feedList.addAll(list2.feedList);
    }
}
