/*
 * Works out shipping fees. One of the getCarriageModels overloads first turns an order item or a
 * manifest supplier group into one CarriageModel per SKU. calCarriage then sends that list with
 * the destination codes to the calcfee mtop API and reports back through CalCarriageCallBack. The
 * request uses syncConnect, so calCarriage blocks the calling thread until the network returns,
 * and the callback runs on that same thread.
 */
package com.alibaba.wireless.microsupply.util;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.business.manifest.model.ManifestSkuItem;
import com.alibaba.wireless.microsupply.business.manifest.model.edit.ManifestEditOfferItem;
import com.alibaba.wireless.microsupply.business.manifest.model.edit.ManifestEditSupplierItem;
import com.alibaba.wireless.microsupply.business.order.model.order.OrderItem;
import com.alibaba.wireless.microsupply.business.order.model.order.OrderSkuItem;
import com.alibaba.wireless.microsupply.business.order.mtop.carriage.Carriage;
import com.alibaba.wireless.microsupply.business.order.mtop.carriage.CarriageResponse;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CarriageUtil {
    /**
     * On every path where calCarriage returns normally, it calls exactly one of these methods.
     */
    public interface CalCarriageCallBack {
        void success(double carriage);
        void fail();
    }
    public static void calCarriage(String type, List<CarriageModel> field, final long cityCode, final long districtCode, CalCarriageCallBack callBack) {
        // The request object is fetched before the empty check, but nothing is sent when the list
        // is null or empty; fail is called instead.
        MtopApi calCarriageApi = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.order.calcfee");
        if (field == null || field.size() == 0) {
            callBack.fail();
            return ;
        }

        // type is passed through unchanged. cityCode and districtCode name the delivery area, and
        // the model list goes under freightFeeInputModels.
        calCarriageApi.put("type", type);
        calCarriageApi.put("cityCode", cityCode);
        calCarriageApi.put("districtCode", districtCode);
        calCarriageApi.put("freightFeeInputModels", field);
        NetRequest request = new NetRequest(calCarriageApi, CarriageResponse.class);
        NetService netService = ServiceManager.get(NetService.class);
        NetResult netResult = netService.syncConnect(request);
        if (netResult.isSuccess() && netResult.isApiSuccess()) {
            CarriageResponse response = (CarriageResponse) netResult.getData();
            Carriage carriage = response.getData();
            // The fee is the totalFreightFee field of the response's Carriage data, handed over as
            // a double.
            callBack.success(carriage.totalFreightFee);
        } else {
            // Any failure other than the timeout shows the server's error text before calling fail.
            if (!"ANDROID_SYS_MTOP_APICALL_ASYNC_TIMEOUT".equals(netResult.errCode)) {
                ToastUtil.showToast(netResult.errDescription);
            }
            callBack.fail();
        }
    }

    /**
     * Every SKU in skuDatas is included without filtering. The offer and freight ids come from the
     * parent, and a null specId becomes an empty string.
     */
    public static List<CarriageModel> getCarriageModels(OrderItem orderItem) {
        List<CarriageModel> result = new ArrayList<>();

        for (OrderSkuItem orderSkuItem : orderItem.skuDatas) {
            CarriageModel carriageModel = new CarriageModel();
            carriageModel.offerId  = orderItem.parent.offerId;
            carriageModel.freightId = orderItem.parent.freightId;
            carriageModel.specId = orderSkuItem.specId == null ? "" :orderSkuItem.specId;
            carriageModel.skuId = orderSkuItem.skuId;
            carriageModel.quantity = orderSkuItem.selectCount;
            carriageModel.unitPrice = orderSkuItem.priceModel.price;
            result.add(carriageModel);
        }

        return result;
    }

    /**
     * A SKU is left out when its offer is free-freight, the SKU is invalid, or its selected count
     * exceeds stock. For example, selectCount 5 with stockCount 3 is skipped, while 3 with 3 is
     * kept. If everything is filtered, the empty list makes calCarriage call fail.
     */
    public static List<CarriageModel> getCarriageModels(ManifestEditSupplierItem manifestEditItem) {
        List<CarriageModel> result = new ArrayList<>();
        for (ManifestEditOfferItem offerItem: manifestEditItem.data) {
            for (ManifestSkuItem skuItem : offerItem.data) {
                if (!offerItem.isFreeFreight && skuItem.valid && skuItem.selectCount <= skuItem.stockCount) {
                    CarriageModel carriageModel = new CarriageModel();
                    carriageModel.offerId  = offerItem.offerId;
                    carriageModel.freightId = offerItem.freightId;
                    carriageModel.specId = skuItem.specId == null ? "" :skuItem.specId;
                    carriageModel.skuId = skuItem.skuId;
                    carriageModel.quantity = skuItem.selectCount;
                    carriageModel.unitPrice = skuItem.priceModel.price;
                    result.add(carriageModel);
                }

            }
        }

        return result;
    }

    /**
     * One line of a fee request. quantity is the selected count, and unitPrice is the per-unit
     * price taken from the SKU's price model.
     */
    public static class CarriageModel {
        public long offerId;
        public long freightId;
        public String specId;
        public long skuId;
        public long quantity;
        public double unitPrice;
    }
}
