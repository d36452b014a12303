/*
 * Issues the partner-area network requests. Each method packs its arguments into a HashMap under
 * the server's key names. It then hands the API name, the map and the response class to the
 * inherited requestNetwork, which returns the typed response or throws MVVMException. Instances
 * come only from newInstance, and the class keeps no fields of its own.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.sdk;

import com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo.GoodsResponse;
import com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo.IncomeResponse;
import com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo.ParntnerMainResponse;
import com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo.ParntnerSupplierResponse;
import com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo.StatementResponse;
import com.alibaba.wireless.microsupply.helper.detail.SupplierQRCodeResponse;
import com.alibaba.wireless.microsupply.mvvm.sdk.ASDK;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;

import java.util.HashMap;
import java.util.Map;

public class PartnerSDK extends ASDK {
    /**
     * Private, so callers must go through newInstance.
     */
    private PartnerSDK() {
    }

    /**
     * Fetches the main page by page number and page size. One reply carries the incomeInfos list,
     * and the header chooses among its entries by tab index.
     */
    public ParntnerMainResponse getParntnerMain(int page, int pageSize) throws MVVMException {
        String APIName = "mtop.alibaba.wireless.microsupply.partner.collectincomes";

        // The int arguments are boxed to Integer values in the Object map.
        Map<String, Object> postData = new HashMap<>();
        postData.put("page", page);
        postData.put("pageSize", pageSize);

        return requestNetwork(APIName, postData, ParntnerMainResponse.class);
    }

    /**
     * Sends the supplier id under the key supplierLoginId, the same key the income, goods and QR
     * code requests use.
     */
    public ParntnerSupplierResponse getParntnerSupplier(String supplierId) throws MVVMException {
        String APIName = "mtop.alibaba.wireless.microsupply.partner.collectsingleincome";

        Map<String, Object> postData = new HashMap<>();
        postData.put("supplierLoginId", supplierId);

        return requestNetwork(APIName, postData, ParntnerSupplierResponse.class);
    }

    /**
     * mtop.alibaba.wireless.microsupply.partner.incomelistforone
     */

    public IncomeResponse getIncomeData(String supplierId, int daysRange, int page, int pageSize) throws MVVMException {
        // Combines one supplier, a days range and paging in a single request.
        String APIName = "mtop.alibaba.wireless.microsupply.partner.incomelistforone";
        Map<String, Object> postData = new HashMap<>();
        postData.put("supplierLoginId", supplierId);
        postData.put("daysRange", daysRange);
        postData.put("page", page);
        postData.put("pageSize", pageSize);

        return requestNetwork(APIName, postData, IncomeResponse.class);
    }

    /**
     * The sort argument is sent under the key sortBy, not sortedBy.
     */
    public GoodsResponse getCommissionGoods(String supplierId, String sortedBy, int page, int pageSize) throws MVVMException {
        String APIName = "mtop.alibaba.wireless.microsupply.partner.commissionoffers";
        Map<String, Object> postData = new HashMap<>();
        postData.put("supplierLoginId", supplierId);
        postData.put("sortBy", sortedBy);
        postData.put("page", page);
        postData.put("pageSize", pageSize);

        return requestNetwork(APIName, postData, GoodsResponse.class);
    }

    /**
     * mtop.alibaba.wireless.microsupply.partner.reconciliation
     */
    public StatementResponse getStatementData(int page, int pageSize) throws MVVMException {
        // Sends only paging, with no supplier or range filter.
        String APIName = "mtop.alibaba.wireless.microsupply.partner.reconciliation";
        Map<String, Object> postData = new HashMap<>();
        postData.put("page", page);
        postData.put("pageSize", pageSize);

        return requestNetwork(APIName, postData, StatementResponse.class);
    }

    /**
     * mtop.alibaba.wireless.microsupply.supplier.qrcode
     */
    public SupplierQRCodeResponse getSupplierQRCode(String supplierId) throws MVVMException {
        String APIName = "mtop.alibaba.wireless.microsupply.supplier.qrcode";
        Map<String, Object> postData = new HashMap<>();
        postData.put("supplierLoginId", supplierId);

        return requestNetwork(APIName, postData, SupplierQRCodeResponse.class);
    }


    /**
     * Returns a new instance on every call; nothing is cached or shared.
     */
    public static PartnerSDK newInstance() {
        return new PartnerSDK();
    }
}
