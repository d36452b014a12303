/*
 * A map counts as empty when it is null or its size is zero.
 */
package com.alibaba.wireless.wangwang.util;

import java.util.Map;

public class MapUtil {
    public static boolean isEmpty(Map map){
        return map == null || map.size() == 0;
    }
}
