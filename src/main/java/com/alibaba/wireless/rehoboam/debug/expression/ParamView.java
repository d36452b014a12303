/*
 * Parameter row holding one key EditText and one value EditText, inflated from an item layout by
 * each constructor; getParam copies both fields' current text into a new Param on every call.
 */
package com.alibaba.wireless.rehoboam.debug.expression;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.wireless.dai.R;

public class ParamView extends LinearLayout {

    private EditText editKey;
    private EditText editValue;

    public ParamView(Context context) {
        super(context);
        init(context);
    }

    public ParamView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ParamView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with a null root means the layout params of the item's root in XML are not
        // applied; the inflated view becomes this LinearLayout's only child.
        View view = LayoutInflater.from(context).inflate(R.layout.expression_param_item_layout, null);
        addView(view);

        editKey = view.findViewById(R.id.edit_k);
        editValue = view.findViewById(R.id.edit_v);
    }

    public Param getParam() {
        return new Param(editKey.getText().toString(), editValue.getText().toString());
    }


    public static class Param {
        public String key;
        public String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
