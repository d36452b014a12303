/*
 * Wraps the buyer-show MTOP calls. Each method builds a HashMap of request parameters and passes
 * it, with an API name and a response class, to the inherited requestNetwork, then returns the
 * decoded response. The list and image reads then replace a null list in the response data with an
 * empty ArrayList, so a caller that got non-null data can iterate it directly. delete, publish and
 * getAuths return the response untouched. BuyerShowSDK declares no fields of its own.
 */
package com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk;

import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo.BuyerShowActionResponse;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo.BuyerShowAuthResponse;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo.BuyerShowImagesResponse;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo.BuyerShowListResponse;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo.BuyerShowOfferDetailResponse;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.buyershow.ODBuyerShowResponse;
import com.alibaba.wireless.microsupply.mvvm.sdk.ASDK;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;
import com.pnf.dex2jar2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 买家秀SDK。
 */
public class BuyerShowSDK extends ASDK {
    /**
     * Returns a fresh object on every call rather than a shared instance.
     */
    public static BuyerShowSDK newInstance() {
        return new BuyerShowSDK();
    }

    /**
     * Calls the same offer-detail API as getRecent but decodes the reply into ODBuyerShowResponse
     * from the detail package; any MVVMException from the request propagates to the caller.
     */
    public ODBuyerShowResponse getODRecent(long offerId) throws MVVMException {
        String APIName = "mtop.alibaba.wireless.microsupply.buyershow.offerdetail";
        Map<String, Object> params = new HashMap<>();
        params.put("offerId", offerId);
        ODBuyerShowResponse response = requestNetwork(APIName, params, ODBuyerShowResponse.class);
        // Only the list is normalized here; a null response or null data is returned as is, so
        // callers must still check those before reading buyerShowList.
        if (response != null && response.getData() != null && response.getData().buyerShowList == null) {
            response.getData().buyerShowList = new ArrayList<>();
        }
        return response;
    }

    /**
     * 获取最近的买家秀列表
     */
    public BuyerShowOfferDetailResponse getRecent(long offerId) throws MVVMException {
        String APIName = "mtop.alibaba.wireless.microsupply.buyershow.offerdetail";
        Map<String, Object> params = new HashMap<>();
        params.put("offerId", offerId);
        // Same request as getODRecent, decoded into BuyerShowOfferDetailResponse instead, with the
        // same null-list guard afterwards.
        BuyerShowOfferDetailResponse response = requestNetwork(APIName, params, BuyerShowOfferDetailResponse.class);
        if (response != null && response.getData() != null && response.getData().buyerShowList == null) {
            response.getData().buyerShowList = new ArrayList<>();
        }
        return response;
    }

    /**
     * 获取图集
     */
    public BuyerShowImagesResponse getImages(long offerId, long offset) throws MVVMException {
        String APIName = "mtop.alibaba.wireless.microsupply.buyershow.getimages";
        Map<String, Object> params = new HashMap<>();
        params.put("offerId", offerId);
        // offset is sent unchanged as a long; nothing here validates it or derives it from a
        // previous reply.
        params.put("offset", offset);
        BuyerShowImagesResponse response = requestNetwork(APIName, params, BuyerShowImagesResponse.class);
        // A null images list becomes an empty ArrayList, but only when both the response and its
        // data are non-null.
        if (response != null && response.getData() != null && response.getData().images == null) {
            response.getData().images = new ArrayList<>();
        }
        return response;
    }

    /**
     * 获取买家秀列表
     */
    public BuyerShowListResponse getList(long offerId, long pageTagId, long offset) throws MVVMException {
        String APIName = "mtop.alibaba.wireless.microsupply.buyershow.list";
        Map<String, Object> params = new HashMap<>();
        params.put("offerId", offerId);
        params.put("pageTagId", pageTagId);
        params.put("offset", offset);
        // Page size is fixed at 10 for every request and cannot be set by the caller.
        params.put("pageSize", 10);
        BuyerShowListResponse response = requestNetwork(APIName, params, BuyerShowListResponse.class);
        if (response != null && response.getData() != null && response.getData().buyerShowList == null) {
            response.getData().buyerShowList = new ArrayList<>();
        }
        return response;
    }

    /**
     * 删除买家秀
     */
    public BuyerShowActionResponse delete(long showId) throws MVVMException {
        String APIName = "mtop.alibaba.wireless.microsupply.buyershow.delete";
        Map<String, Object> params = new HashMap<>();
        params.put("showId", showId);
        // No normalization here: callers read the data's success flag and must handle a null
        // response or null data themselves.
        return requestNetwork(APIName, params, BuyerShowActionResponse.class);
    }

    /**
     * 上传买家秀
     */
    public BuyerShowActionResponse publish(long offerId, String description, List<String> images) throws MVVMException {
        String APIName = "mtop.alibaba.wireless.microsupply.buyershow.upload";
        Map<String, Object> params = new HashMap<>();
        params.put("offerId", offerId);
        params.put("description", description);
        // The images list goes into the map by reference, so changing it after this call but
        // before the request is built would change what is sent.
        params.put("images", images);
        return requestNetwork(APIName, params, BuyerShowActionResponse.class);
    }

    /**
     * 检查可不可以上传买家秀
     */
    public BuyerShowAuthResponse getAuths(long[] offerIds) throws MVVMException {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        String APIName = "mtop.alibaba.wireless.microsupply.buyershow.uploadauth";
        Map<String, Object> params = new HashMap<>();
        // The whole long array is one parameter value; the reply comes back as a String-keyed
        // Boolean map in BuyerShowAuthResponseData.
        params.put("offerIds", offerIds);
        return requestNetwork(APIName, params, BuyerShowAuthResponse.class);
    }

}
