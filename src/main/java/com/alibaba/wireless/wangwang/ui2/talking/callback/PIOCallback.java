package com.alibaba.wireless.wangwang.ui2.talking.callback;

import com.alibaba.wireless.wangwang.ui2.talking.model.PositionModel;

/**
 * Told which place the user picked in the position lists.
 */
public interface PIOCallback {

    void onClick(PositionModel model);
}
