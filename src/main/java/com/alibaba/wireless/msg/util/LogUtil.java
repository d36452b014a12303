/*
 * Passes debug logs on unchanged to the app's core Log helper.
 */
package com.alibaba.wireless.msg.util;

import com.alibaba.wireless.core.util.Log;

public class LogUtil {

    public static void logD(String tag, String msg) {
        Log.d(tag, msg);
    }
}
