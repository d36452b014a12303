package com.alibaba.wireless.sku;

import android.content.Context;

import com.alibaba.wireless.core.Service;

/**
 * Shows an offer's SKU picker (to add it to the cart or order it). Callers ignore the request
 * when no implementation is registered.
 */
public interface SkuService extends Service {
    void showSku(Context context, String offerId, String operation, String scene, SkuAddCartListener listener);
}
