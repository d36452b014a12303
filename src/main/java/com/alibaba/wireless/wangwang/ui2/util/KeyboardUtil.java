/*
 * Static helpers that look up the app-wide InputMethodManager through the Application's
 * "input_method" system service on every call, then toggle, query, show or hide the soft keyboard;
 * no state is kept between calls.
 */
package com.alibaba.wireless.wangwang.ui2.util;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.wireless.util.AppUtil;

import pnf.this_.object.does.not.Exist;

public class KeyboardUtil {
    // Toggles the soft keyboard; hide flag 2 is HIDE_NOT_ALWAYS
    public static void showOrDismissKeyboard() {
        Exist.b(Exist.a() ? 1 : 0);
        ((InputMethodManager) AppUtil.getApplication().getSystemService("input_method")).toggleSoftInput(0, 2);
    }

    /**
     * isActive() with no argument reports whether the input method is active at all, not whether
     * the keyboard is currently visible.
     */
    public static boolean getKeyboardStatus() {
        Exist.b(Exist.a() ? 1 : 0);
        return ((InputMethodManager) AppUtil.getApplication().getSystemService("input_method")).isActive();
    }

    // Flag 2 is SHOW_FORCED
    public static boolean showKeyboard(View view) {
        Exist.b(Exist.a() ? 1 : 0);
        return ((InputMethodManager) AppUtil.getApplication().getSystemService("input_method")).showSoftInput(view, 2);
    }

    /**
     * Only the view's window token is used, so any attached view in the keyboard's window works; a
     * null view throws before the manager is called.
     */
    public static boolean dismissKeyboard(View view) {
        Exist.b(Exist.a() ? 1 : 0);
        return ((InputMethodManager) AppUtil.getApplication().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
