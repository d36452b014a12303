/*
 * Adds extraInfo, the home page configuration, to the layout protocol data.
 */
package com.alibaba.wireless.microsupply.home.repository;

import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;

/**
 * mtop返回数据中的 <tt>data</tt>字段
 */
public class HomeMainDataResponseData extends LayoutProtocolDO {
    public ExtraInfo extraInfo;
}
