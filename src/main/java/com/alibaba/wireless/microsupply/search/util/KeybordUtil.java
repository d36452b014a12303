package com.alibaba.wireless.microsupply.search.util;

import android.app.Activity;

import com.alibaba.wireless.microsupply.util.UIUtil;

/**
 * Closes the soft keyboard of the search screens.
 */
public class KeybordUtil {

    public static void closeKeybord(Activity activity) {
        if (activity != null) {
            UIUtil.hideInputKeyboard(activity);
        }
    }
}
