package com.alibaba.wireless.container.util;

import com.alibaba.wireless.core.util.Tools;

public class ContainerUtil {

    /** above 0 when version1 is the newer, below 0 when version2 is, 0 when they are the same */
    public static int compareVersion(String version1, String version2) {
        return -Tools.compareVersion(version1, version2);
    }
}
