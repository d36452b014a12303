/*
 * Stores one first-visit flag per key in the preference file named supplier_config, through a
 * single lazily created instance. A key never written reads as true, and setFirstEnter stores
 * false.
 */
package com.alibaba.wireless.microsupply.helper.detail;

import com.alibaba.wireless.BasePreferences;
import com.alibaba.wireless.util.AppUtil;

class SupplierPreference extends BasePreferences {

    private static SupplierPreference mInstance;

    public SupplierPreference() {
        mContext = AppUtil.getApplication();
    }

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized SupplierPreference getInstance() {
        if (mInstance == null) {
            mInstance = new SupplierPreference();
        }
        return mInstance;
    }

    @Override
    protected String getPreferenceName() {
        return "supplier_config";
    }

    public void setFirstEnter(String key) {
        setBoolean(key, false);
    }

    public boolean getFirstEnter(String key) {
        return getBoolean(key, true);
    }
}
