/*
 * Network model for the supplier detail page. nativeRequestData wraps the base request: when
 * isFollowAdd is set, it retries while the server reports that supplier info cannot yet be loaded,
 * and it gives a successful reply that lacks supplierInfo its own error code. transferData records
 * the supplier's member id and last-page state, then has SupplierDetailModel build items using the
 * request's offsetId parameter. mergePage appends the older page, and the remaining helpers read
 * the built list.
 */
package com.alibaba.wireless.microsupply.business.detail.model.supplier;

import com.alibaba.wireless.microsupply.business.homepage.model.MyFollowOffer;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;
import com.alibaba.wireless.net.NetResult;

/**
 * 供应商详情页
 */
public class SupplierDetailDomainModel extends MtopModelSupport {

    public boolean isLastPage;
    public SupplierDetailModel supplierDetailModel = new SupplierDetailModel();
    public String memberId;
    /**
     * Turns on the retry loop in nativeRequestData; it is false by default, so each load makes a
     * single request.
     */
    public boolean isFollowAdd = false;

    public SupplierDetailDomainModel(MtopApi mtopApi) {
        super(mtopApi);
    }

    @Override
    protected NetResult nativeRequestData() {
        NetResult netResult = super.nativeRequestData();
        // The loop runs while currentTime is 150, 300 up to 900. That allows at most six retries
        // after the first call, each after a 150 ms sleep, for up to seven requests. It stops
        // early on a null result or on any other error code.
        int interval = 150,totalTime = 900,currentTime = 0;
        // 供应商信息暂时无法加载时，每150ms重试一次，最多900ms
        if(isFollowAdd) {
            while (currentTime < totalTime){
                currentTime += interval;
                if (netResult == null || !"UNABLE_TO_LOAD_SUPPLIERINFO".equals(netResult.errCode)) {
                    break;
                }

                try {
                    Thread.sleep(interval);
                } catch (Exception e) {
                }

                netResult = super.nativeRequestData();
            }
        }
        // A reply whose data exists but has no supplierInfo gets the error code LACK_SUPPLIERINFO
        // and a description; the success flags stay as returned.
        if(netResult != null && netResult.isSuccess() && netResult.isApiSuccess() && ((SupplierDetailResponse)netResult.getData()).getData() != null && ((SupplierDetailResponse)netResult.getData()).getData().supplierInfo == null){
            netResult.errCode = "LACK_SUPPLIERINFO";
            netResult.errDescription =  "供应商信息不全";
        }
        return netResult;
    }

    @Override
    public Object transferData(Object data) {
        SupplierDetailPojo pojo = (SupplierDetailPojo)data;
        // supplierInfo is dereferenced here, so transferData expects it to be present.
        memberId = pojo.supplierInfo.supplierMemberId;
        isLastPage = pojo.isLastPage;

        // An offset of -1 marks the last page whatever the reported flag says.
        if(pojo.offset == -1){
            isLastPage = true;
        }
        // The offsetId request parameter must be boxed as a Long for this cast.
        Long mPageNo = (Long) getApi().get("offsetId");
        supplierDetailModel.build((SupplierDetailPojo) data,mPageNo);

        return supplierDetailModel;
    }

    public boolean isNoData(){
        return supplierDetailModel.feedList == null || supplierDetailModel.feedList.get() == null || supplierDetailModel.feedList.get().size() == 0;
    }

    public long latestId(){
        // Returns 0 while the list is empty, otherwise the offset stored by the detail model.
        return supplierDetailModel.feedList == null || supplierDetailModel.feedList.get() == null || supplierDetailModel.feedList.get().size() == 0 ? 0 : supplierDetailModel.offset;
    }

    public MyFollowOffer getItem(int pos){
        return  supplierDetailModel.feedList == null || supplierDetailModel.feedList.get() == null || supplierDetailModel.feedList.get().size() == 0 ? null : (MyFollowOffer) ((ViewModelPOJO)supplierDetailModel.feedList.get().get(pos)).getPojo();
    }

    @Override
    public void mergePage(Object now, Object old) {
        SupplierDetailPojo nowData = (SupplierDetailPojo) now;
        SupplierDetailPojo oldData = (SupplierDetailPojo) old;
        if(nowData == null || oldData == null){
            return;
        }
        // The merged pojo takes the old flag and offset, and the old offers go after the new ones.
        nowData.isLastPage = oldData.isLastPage;
        nowData.offset = oldData.offset;
        nowData.feedList.addAll(oldData.feedList);
    }
}
