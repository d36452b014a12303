/*
 * Stores per-supplier and per-login one-time flags in the supplier_config preferences through
 * BasePreferences. A flag that has never been written reads as true, and the setter stores false,
 * so each flag goes from first-time to seen exactly once.
 */
package com.alibaba.wireless.microsupply.supplier.detail.helper;

import com.alibaba.wireless.BasePreferences;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;

public class SupplierPreference extends BasePreferences {

    private static final String SP_FIRST_SHOW_SECRET_DETAIL = "sp_first_show_secret_detail";

    /**
     * Singleton created lazily; getInstance is synchronized so concurrent first calls still create
     * only one instance.
     */
    private static SupplierPreference mInstance;

    public SupplierPreference() {
        mContext = AppUtil.getApplication();
    }

    @Override
    protected String getPreferenceName() {
        return "supplier_config";
    }

    public static synchronized SupplierPreference getInstance() {
        if (mInstance == null) {
            mInstance = new SupplierPreference();
        }
        return mInstance;
    }

    /**
     * The raw supplier ID is the key itself, with no prefix.
     */
    public void setFirstEnter(String supplierId) {
        setBoolean(supplierId, false);
    }

    public boolean getFirstEnter(String supplierId) {
        return getBoolean(supplierId, true);
    }

    public void setFirstShowSecretDetail() {
        // The key is suffixed with the current login ID, so each account has its own seen flag.
        setBoolean(SP_FIRST_SHOW_SECRET_DETAIL + LoginStorage.getInstance().getLoginId(), false);
    }

    public boolean isFirstShowSecretDetail() {
        return getBoolean(SP_FIRST_SHOW_SECRET_DETAIL + LoginStorage.getInstance().getLoginId(), true);
    }
}
