/*
 * Turns partner-side queries into parameter maps and passes each one, with an API name and a
 * response class, to the inherited requestNetwork, returning its result typed as that class. Every
 * method builds its own HashMap and boxes its int arguments, so calls share no state and may come
 * in any order. Instances come only from newInstance.
 */
package com.alibaba.wireless.microsupply.partner.sdk;

import com.alibaba.wireless.microsupply.mvvm.sdk.ASDK;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;
import com.alibaba.wireless.microsupply.partner.sdk.pojo.GoodsResponse;
import com.alibaba.wireless.microsupply.partner.sdk.pojo.IncomeResponse;
import com.alibaba.wireless.microsupply.partner.sdk.pojo.ParntnerMainResponse;
import com.alibaba.wireless.microsupply.partner.sdk.pojo.ParntnerSupplierResponse;
import com.alibaba.wireless.microsupply.partner.sdk.pojo.StatementResponse;
import com.alibaba.wireless.microsupply.partner.sdk.pojo.SupplierQRCodeResponse;

import java.util.HashMap;
import java.util.Map;

public class PartnerSDK extends ASDK {

    /**
     * Private, so outside code has to go through newInstance.
     */
    private PartnerSDK() {
    }

    /**
     * Returns a new object on each call; nothing is cached or shared.
     */
    public static PartnerSDK newInstance() {
        return new PartnerSDK();
    }

    /**
     * Requests a paged income list for one supplier. daysRange, page and pageSize are sent as
     * given, with no range checks.
     */
    public IncomeResponse getIncomeData(String supplierLoginId, int daysRange, int page, int pageSize) throws MVVMException {
        Map<String, Object> map = new HashMap<>();
        map.put("supplierLoginId", supplierLoginId);
        map.put("daysRange", daysRange);
        map.put("page", page);
        map.put("pageSize", pageSize);
        return requestNetwork("mtop.alibaba.wireless.microsupply.partner.incomelistforone", map, IncomeResponse.class);
    }

    /**
     * Has the same shape as getIncomeData, with sortBy in place of daysRange. A null sortBy or
     * supplierLoginId still goes into the map as a null value.
     */
    public GoodsResponse getCommissionGoods(String supplierLoginId, String sortBy, int page, int pageSize) throws MVVMException {
        Map<String, Object> map = new HashMap<>();
        map.put("supplierLoginId", supplierLoginId);
        map.put("sortBy", sortBy);
        map.put("page", page);
        map.put("pageSize", pageSize);
        return requestNetwork("mtop.alibaba.wireless.microsupply.partner.commissionoffers", map, GoodsResponse.class);
    }

    public StatementResponse getStatementData(int page, int pageSize) throws MVVMException {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("pageSize", pageSize);
        return requestNetwork("mtop.alibaba.wireless.microsupply.partner.reconciliation", map, StatementResponse.class);
    }

    public ParntnerMainResponse getParntnerMain(int page, int pageSize) throws MVVMException {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("pageSize", pageSize);
        return requestNetwork("mtop.alibaba.wireless.microsupply.partner.collectincomes", map, ParntnerMainResponse.class);
    }

    /**
     * Builds a single-key map with no paging.
     */
    public ParntnerSupplierResponse getParntnerSupplier(String supplierLoginId) throws MVVMException {
        Map<String, Object> map = new HashMap<>();
        map.put("supplierLoginId", supplierLoginId);
        return requestNetwork("mtop.alibaba.wireless.microsupply.partner.collectsingleincome", map, ParntnerSupplierResponse.class);
    }

    /**
     * Sends only the supplier id, like getParntnerSupplier, but to the supplier QR code API.
     */
    public SupplierQRCodeResponse getSupplierQRCode(String supplierLoginId) throws MVVMException {
        Map<String, Object> map = new HashMap<>();
        map.put("supplierLoginId", supplierLoginId);
        return requestNetwork("mtop.alibaba.wireless.microsupply.supplier.qrcode", map, SupplierQRCodeResponse.class);
    }

}
