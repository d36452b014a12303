/*
 * Declares hooks before and after setClipToPadding, given the requested flag.
 */
package com.taobao.uikit.feature.callback;

public interface SetClipToPaddingCallBack {
    void beforeSetClipToPadding(boolean clipToPadding);
    void afterSetClipToPadding(boolean clipToPadding);
}
