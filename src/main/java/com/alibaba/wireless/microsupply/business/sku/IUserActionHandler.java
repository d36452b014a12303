/*
 * Callbacks that SKU pages use to reach their host screen: hiding the keyboard, reporting a
 * group's selected count or selection, and adding or removing soft-keyboard state listeners.
 */
package com.alibaba.wireless.microsupply.business.sku;

import com.alibaba.wireless.microsupply.business.sku.model.SkuBOInfoMap;
import com.alibaba.wireless.microsupply.business.sku.model.SkuBOModel;
import com.alibaba.wireless.microsupply.business.sku.util.KeyboardStateHelper;

public interface IUserActionHandler {
    void hideSoftKeyboardIfNeed();

    void onSkuSelectedNumChange(SkuBOModel skuBO);

    void onSkuSelected(SkuBOInfoMap skuBOInfoMap);

    void addKeyboardStateListener(KeyboardStateHelper.SoftKeyboardStateListener keyboardStateListener);

    void removeKeyboardStateListener(KeyboardStateHelper.SoftKeyboardStateListener keyboardStateListener);
}
