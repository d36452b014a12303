package com.alibaba.wireless.wangwang.ui2.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog to pick the reminder hours on the message settings screen.
 */
public class CustomDatePicker extends Dialog {

    public CustomDatePicker(Context context) {
        super(context);
    }
}
