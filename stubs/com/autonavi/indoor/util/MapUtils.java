// Stand-in for the AMap indoor location SDK (not served): its byte helper.
package com.autonavi.indoor.util;

import java.util.Arrays;

public class MapUtils {
    public static byte[] copyOf(byte[] bytes, int length) {
        return Arrays.copyOf(bytes, length);
    }
}
