package com.alibaba.wireless.live.util;

import android.app.Activity;
import android.content.Context;
import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /**
     * 显示键盘
     *
     * @param editText      文本编辑框
     * @param showKeyboards 显示键盘的flags
     * @return the true if the input method is visible
     */
    public static boolean showKeyboard(View editText, int showKeyboards) {
        // A null view returns false without calling the input method manager.
        if (editText == null) {
            return false;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputMethodManager.showSoftInput(editText, showKeyboards);
    }

    /**
     * 显示键盘
     *
     * @param editText       文本编辑框
     * @param showKeyboards  显示键盘的flags
     * @param resultReceiver 要接收结果的resultReceiver
     * @return the true if the input method is visible
     */
    public static boolean showKeyboard(View editText,
                                       int showKeyboards, ResultReceiver resultReceiver) {
        // A null view returns false; resultReceiver is passed straight to showSoftInput.
        if (editText == null) {
            return false;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputMethodManager.showSoftInput(editText, showKeyboards, resultReceiver);
    }

    /**
     * 隐藏键盘
     *
     * @param editText 文本编辑框
     */
    public static void hideKeyboard(View editText) {
        // Flags 0 sets neither HIDE_IMPLICIT_ONLY nor HIDE_NOT_ALWAYS.
        InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 隐藏键盘
     *
     * @param editText       文本编辑框
     * @param resultReceiver 要接收结果的resultReceiver
     * @return the result of hideSoftInputFromWindow
     */
    public static boolean hideKeyboard(View editText,
                                       ResultReceiver resultReceiver) {
        // A null view returns false without calling the input method manager.
        if (editText == null) {
            return false;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0, resultReceiver);
    }


    /**
     * 隐藏键盘
     *
     * @param activity 当前页面
     * @return the result of hideSoftInputFromWindow
     */
    public static boolean hideKeyboard(Activity activity) {
        // A null activity returns false without calling the input method manager.
        if (activity == null) {
            return false;
        }
        // 隐藏软键盘
        View currentFocusedView = activity.getCurrentFocus();
        // The window token comes from the focused view, whose focus is cleared first; with nothing
        // focused, the activity's decor view supplies it.
        if (currentFocusedView != null) {
            currentFocusedView.clearFocus();
        } else {
            currentFocusedView = activity.getWindow().getDecorView();
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputMethodManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
    }

    /**
     * 隐藏键盘
     *
     * @param activity       当前页面
     * @param resultReceiver 要接收结果的resultReceiver
     * @return the result of hideSoftInputFromWindow
     */
    public static boolean hideKeyboard(Activity activity, ResultReceiver resultReceiver) {
        // A null activity returns false; otherwise the same as the overload without a receiver,
        // with resultReceiver passed along.
        if (activity == null) {
            return false;
        }
        // 隐藏软键盘
        View currentFocusedView = activity.getCurrentFocus();
        if (currentFocusedView != null) {
            currentFocusedView.clearFocus();
        } else {
            currentFocusedView = activity.getWindow().getDecorView();
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputMethodManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0, resultReceiver);
    }
}
