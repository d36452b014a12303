/*
 * Network entry points for the supplier list and the star setting, shared through one eagerly
 * created instance.
 */
package com.alibaba.wireless.microsupply.supplier;

import android.text.TextUtils;

import com.alibaba.wireless.microsupply.mvvm.sdk.ASDK;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;
import com.alibaba.wireless.microsupply.supplier.my.pojo.SupplierListResponse;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SupplierSDK extends ASDK {

    private static SupplierSDK sSupplierSDK = new SupplierSDK();

    /**
     * Returns the same instance on every call. It is created when the class loads.
     */
    public static SupplierSDK getInstance() {
        return sSupplierSDK;
    }

    /**
     * 供应商列表页MTOP接口
     * @param offset
     * @param keywords
     * @return
     * @throws MVVMException
     */
    public SupplierListResponse getSupplierList(long offset, String keywords) throws MVVMException {
        // The page size is fixed at 20 and offset is passed unchanged. Keywords are sent only when
        // non-null and non-empty, so an empty search means no filter.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("offset", offset);
        params.put("pageSize", 20);
        if(!TextUtils.isEmpty(keywords)){
            params.put("keywords", keywords);
        }
        SupplierListResponse response = requestNetwork("mtop.alibaba.wireless.microsupply.supplier.homelist", params, SupplierListResponse.class);
        // A null supplierList inside a non-null response is replaced by an empty list, so callers
        // can iterate without a null check. A null response or null data is returned as is.
        if(response != null && response.getData()!=null && response.getData().supplierList == null){
            response.getData().supplierList = new ArrayList<>();
        }
        return response;
    }

    /**
     * Both values are sent exactly as given; this method does not check operate.
     */
    public MtopResponseData supplierSetStar(String supplierLoginId, String operate) throws MVVMException {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("supplierLoginId", supplierLoginId);
        params.put("operate", operate);
        MtopResponseData response = requestNetwork("mtop.alibaba.wireless.microsupply.supplier.setstar", params, MtopResponseData.class);
        return response;
    }
}
