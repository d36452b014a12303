/*
 * Computes freight by sending per-supplier CalFeeModel lists to the order fee-calculation MTOP API
 * and reporting the parsed Carriage list through CalCarriageCallBack. The getCarriageModels
 * overloads turn order or manifest items into one CarriageModel per SKU line, for callers to put
 * into CalFeeModel.freightFeeInputModels. calCarriage blocks; CarriagePool runs it on a worker
 * thread.
 */
package com.alibaba.wireless.microsupply.helper.carriage;

import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.business.manifest.model.ManifestOfferItem;
import com.alibaba.wireless.microsupply.business.manifest.model.ManifestReceiverItem;
import com.alibaba.wireless.microsupply.business.manifest.model.ManifestSkuItem;
import com.alibaba.wireless.microsupply.business.manifest.model.edit.ManifestEditOfferItem;
import com.alibaba.wireless.microsupply.business.manifest.model.edit.ManifestEditSupplierItem;
import com.alibaba.wireless.microsupply.business.order.model.order.OrderItem;
import com.alibaba.wireless.microsupply.business.order.model.order.OrderSkuItem;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

import java.util.ArrayList;
import java.util.List;

/**
 * 运费计算
 *
 */
public class CarriageHelper {

    /**
     * Request input for one supplier's order: its SKU lines plus the delivery location.
     * CarriagePool rejects a model whose cityCode and districtCode are both 0.
     */
    public static class CalFeeModel{
        public String supplierLoginId;
        public List<CarriageModel> freightFeeInputModels;
        public String orderIndex;
        /**-------------
         * 详细编辑地址
         **/
        public String type;
        public long cityCode;
        public long districtCode;

        public long addressId;
        public String mobileNO;
    }

    /**
     * One SKU line of a fee request; specId stays null unless the source item has a non-empty one.
     */
    public static class CarriageModel{
        public long offerId;
        public long skuId;
        public long quantity;
        public double unitPrice;
        public long freightId;
         public String specId;

    }

    /**
     * Outcome of a calculation; when called from calCarriage, success always receives a non-empty
     * list.
     */
    public interface CalCarriageCallBack{
        void success(List<Carriage> carriages);
        void fail();

    }

    /****计算运费****/
    public static void calCarriage(List<CalFeeModel> models, CalCarriageCallBack callBack){

        MtopApi netApi = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.order.calcfee");
        if (models == null || models.size() == 0) {
            callBack.fail();
            return;
        }
        netApi.put("freightFeeInputModels", models);
        NetRequest request = new NetRequest(netApi, CarriageResponse.class);
        request.setMethodPost(true);
        // syncConnect blocks until the response arrives, so this must run on a thread that can
        // wait.
        NetResult netResult = ServiceManager.get(NetService.class).syncConnect(request);
        if (netResult.isSuccess() && netResult.isApiSuccess()) {
            CarriageResponse carriageResponse = (CarriageResponse) netResult.getData();
            CarriageResponseData carriageResponseData = carriageResponse.getData();
            // A successful call with a missing or empty result list is reported as failure.
            if (carriageResponseData == null || carriageResponseData.result == null || carriageResponseData.result.size() <= 0) {
                callBack.fail();
            } else {
                List<Carriage> carriages = carriageResponseData.result;
                callBack.success(carriages);
            }
        } else {
            // On this timeout code neither callback runs, so the caller gets no answer for the
            // request.
            if (!"ANDROID_SYS_MTOP_APICALL_ASYNC_TIMEOUT".equals(netResult.errCode)) {
                callBack.fail();
            }
        }
    }
    /**把商品信息按运费格式拼装**/
    public static List<CarriageModel> getCarriageModels(OrderItem orderItem) {
        List<CarriageModel> models = new ArrayList();
        // Builds one model per SKU, taking the offer and freight IDs from the order item's parent
        // offer.
        for (OrderSkuItem skuItem : orderItem.skuDatas) {
            CarriageModel carriageModel = new CarriageModel();
            carriageModel.offerId = orderItem.parent.offerId;
            carriageModel.freightId = orderItem.parent.freightId;

            if (!TextUtils.isEmpty(skuItem.specId)) {
                carriageModel.specId = skuItem.specId;
            }
            carriageModel.skuId = skuItem.skuId;
            carriageModel.quantity = skuItem.selectCount;
            carriageModel.unitPrice = skuItem.priceModel.price;
            models.add(carriageModel);
        }
        return models;
    }

    /**把商品信息按运费格式拼装**/
    public static List<CarriageModel> getCarriageModels(ManifestEditSupplierItem editSupplierItem) {
        List<CarriageModel> models = new ArrayList();
        for (ManifestEditOfferItem offerItem : editSupplierItem.data) {
            for (ManifestSkuItem skuItem : offerItem.data) {
                // Skips invalid SKUs and any whose selected count exceeds stock. For example,
                // selectCount 5 with stockCount 3 is left out, while 3 with 3 is kept.
                if (skuItem.valid && skuItem.selectCount <= skuItem.stockCount) {
                    CarriageModel carriageModel = new CarriageModel();
                    carriageModel.offerId = offerItem.offerId;
                    carriageModel.freightId = offerItem.freightId;

                    if (!TextUtils.isEmpty(skuItem.specId)) {
                        carriageModel.specId = skuItem.specId;
                    }
                    carriageModel.skuId = skuItem.skuId;
                    carriageModel.quantity = skuItem.selectCount;
                    carriageModel.unitPrice = skuItem.priceModel.price;
                    models.add(carriageModel);
                }
            }
        }
        return models;
    }

    /**把商品信息按运费格式拼装**/
    public static List<CarriageModel> getCarriageModels(String supplierLoginId,ManifestReceiverItem manifestReceiverItem) {
        List<CarriageModel> models = new ArrayList();
        for (ManifestOfferItem offerItem : manifestReceiverItem.data) {
            // Counts only selected offers of the given supplier; supplierLoginId must be non-null
            // because equals is called on it.
            if(offerItem.select && supplierLoginId.equals(offerItem.loginId)){
                for (ManifestSkuItem skuItem : offerItem.editData) {
                    if (skuItem.valid && skuItem.selectCount <= skuItem.stockCount) {
                        CarriageModel carriageModel = new CarriageModel();
                        carriageModel.offerId = offerItem.offerId;
                        carriageModel.freightId = offerItem.freightId;

                        if (!TextUtils.isEmpty(skuItem.specId)) {
                            carriageModel.specId = skuItem.specId;
                        }
                        carriageModel.skuId = skuItem.skuId;
                        carriageModel.quantity = skuItem.selectCount;
                        carriageModel.unitPrice = skuItem.priceModel.price;
                        models.add(carriageModel);
                    }
                }
            }
        }
        return models;
    }
}
