/*
 * Provides UI helpers for opening the scan-result screen, building relative time labels and
 * showing or hiding the soft keyboard. The keyboard methods post their work 100 ms later on a
 * shared handler and look up the focused view at that later time.
 */
package com.alibaba.wireless.microsupply.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.wireless.ma.CaptureCodeResultParseActivity;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UIUtil {

    public static void startCaptureCodeParse(Context context, String decodeText) {
        // fromOutside defaults to false.
        startCaptureCodeParse(context, decodeText, false);
    }

    public static void startCaptureCodeParse(Context context, String decodeText, boolean fromOutside) {
        // When checkDirectJump returns true, nothing is started here. Otherwise the decoded text
        // and the flag travel as the extras "codeValue" and "fromOutside" to the result-parse
        // activity.
        if (!CaptureCodeResultParseActivity.checkDirectJump(decodeText, fromOutside)) {
            Intent intent = new Intent();
            intent.putExtra("codeValue", decodeText);
            intent.putExtra("fromOutside", fromOutside);
            intent.setClass(context, CaptureCodeResultParseActivity.class);
            context.startActivity(intent);
        }
    }

    public static String getFormatTime(long time) {
        // Age is measured against server time from TimeStampManager, not the device clock; a time
        // of 0 is reported as "未知".
        long nowTime = TimeStampManager.getServerTime();
        if (time==0){
            return "未知";
        }
        long compare = nowTime - time;

        // Buckets by elapsed milliseconds with integer division. For example, 90 minutes
        // (5,400,000 ms) prints "1小时前" and 36 hours prints "昨天". A future time gives a negative
        // difference and prints "刚刚".
        if (compare < 60 * 1000) {
            return "刚刚";
        } else if (compare < 60 * 60 * 1000) {
            return (compare / (60 * 1000)) + "分钟前";
        } else if (compare < 24 * 60 * 60 * 1000) {
            return (compare / (60 * 60 * 1000)) + "小时前";
        } else if (compare < 2 * 24 * 60 * 60 * 1000) {
            return "昨天";
        } else if (compare < 30L * 24 * 60 * 60 * 1000) {
            return (compare / (24 * 60 * 60 * 1000)) + "天前";
        } else {
            return new SimpleDateFormat("yy/MM/dd", Locale.getDefault()).format(new Date(time));
        }
    }

    /**
     *隐藏键盘
     */
    public static final void hideInputKeyboard(final Activity window) {
        // With nothing focused there is no window token to hide the keyboard from, so the method
        // returns early.
        if (window.getCurrentFocus() == null) {
            return;
        }
        final InputMethodManager imm = (InputMethodManager) window
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        Handler_.getInstance().postDelayed(new Runnable() {

            @Override
            public void run() {
                // 焦点可能在延迟期间已丢失
                View focus = window.getCurrentFocus();
                if (focus != null) {
                    // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
                    imm.hideSoftInputFromWindow(focus
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 100);
    }

    /**
     * 显示输入法键盘
     */
    public static final void showInputKeyboard(final Activity window, View editText) {
        // A null view does nothing. Focus is requested first so that, 100 ms later, the keyboard
        // is shown on whichever view holds focus then, normally this one.
        if (editText != null){
            editText.requestFocus();
            final InputMethodManager imm = (InputMethodManager) window.getSystemService(Context.INPUT_METHOD_SERVICE);
            Handler_.getInstance().postDelayed(new Runnable() {

                @Override
                public void run() {
                    imm.showSoftInput(window.getCurrentFocus(), 0);
                }
            }, 100);
        }
    }

}
