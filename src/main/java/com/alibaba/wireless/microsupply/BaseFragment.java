/*
 * Abstract fragment base that adds an empty DataErrorEvent handler for subclasses to override.
 */
package com.alibaba.wireless.microsupply;

import com.alibaba.wireless.common.UIKFeatureFragment;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;

/**
 * 基类Fragment
 */

public abstract class BaseFragment extends UIKFeatureFragment {
    public void onEvent(DataErrorEvent event) {

    }
}
