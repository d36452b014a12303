/*
 * A collection counts as empty when it is null or its size is zero.
 */
package com.alibaba.wireless.wangwang.util;

import java.util.Collection;

public class CollectionUtil {
    /**
     * 判断集合是否为空
     *
     * @param cc 集合，可以为Null
     */
    public static boolean isEmpty(Collection cc){
        return cc == null || cc.size() == 0;
    }
}
