package com.alibaba.wireless.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The app's text input of search bars and forms, used in layouts by its full name.
 */
public class EditText_ extends EditText {

    public EditText_(Context context) {
        super(context);
    }

    public EditText_(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditText_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
