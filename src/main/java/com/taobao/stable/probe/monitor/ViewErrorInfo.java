/*
 * Holds one view error text; toString adds a trailing " | " separator.
 */
package com.taobao.stable.probe.monitor;

import android.support.annotation.NonNull;

public class ViewErrorInfo {

    public String errorInfo;


    @NonNull
    @Override
    public String toString() {
        return errorInfo + " | ";
    }
}
