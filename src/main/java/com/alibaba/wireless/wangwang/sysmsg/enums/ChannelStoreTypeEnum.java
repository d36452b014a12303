package com.alibaba.wireless.wangwang.sysmsg.enums;

/**
 * How a message channel keeps its messages (the store types of channel definitions).
 */
public enum ChannelStoreTypeEnum {
    PERSIST,
    CACHE,
    NONE
}
