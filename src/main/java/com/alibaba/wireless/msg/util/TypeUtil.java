package com.alibaba.wireless.msg.util;

import com.alibaba.wireless.msg.support.MessageCenterBO;

/**
 * Checks on the comma-separated type lists of channel definitions ("PERSIST, NOTIFY").
 */
public class TypeUtil {

    public static boolean isContainType(String type, String types) {
        return MessageCenterBO.isContainType(type, types);
    }
}
