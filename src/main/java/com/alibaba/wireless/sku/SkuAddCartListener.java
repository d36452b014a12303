package com.alibaba.wireless.sku;

/**
 * Result of the SKU picker.
 */
public interface SkuAddCartListener {
    void onSkuAddedToCart();

    void onCanceld();
}
