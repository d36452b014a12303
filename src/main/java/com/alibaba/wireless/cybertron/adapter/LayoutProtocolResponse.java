/*
 * The data field a layout request's JSON answer is parsed into. getData overrides the base class's
 * method to return the LayoutProtocolDO.
 */
package com.alibaba.wireless.cybertron.adapter;

import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The server's answer holding a layout protocol.
 */
public class LayoutProtocolResponse extends BaseOutDo {
    private LayoutProtocolDO data;

    @Override
    public LayoutProtocolDO getData() {
        return data;
    }

    public void setData(LayoutProtocolDO data) {
        this.data = data;
    }
}
