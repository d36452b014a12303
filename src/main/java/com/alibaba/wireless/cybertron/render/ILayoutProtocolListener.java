package com.alibaba.wireless.cybertron.render;

import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;

/**
 * Told how loading a layout protocol goes.
 */
public interface ILayoutProtocolListener {

    void onRequestStart();

    void onRequestSuccess(LayoutProtocolDO layoutProtocol);

    void onRequestFail();
}
